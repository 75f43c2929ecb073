/*
 * Lets the pull-to-refresh gesture start only when the first FeedListView child with a
 * LinearLayoutManager shows its first item fully; otherwise the child counts as able to scroll up.
 */
package androidx.core.widget

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.briterio.feed.view.FeedListView

class FeedSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {
    override fun canChildScrollUp(): Boolean {
        val feedListView = (0..(childCount - 1)).map { getChildAt(it) }.firstOrNull { it is FeedListView } as? FeedListView

        // Without a feed list using a LinearLayoutManager, assume the child can scroll up
        return feedListView?.let {
            (it.layoutManager as? LinearLayoutManager)?.let {
                // This return leaves canChildScrollUp directly. A position of -1, meaning no item
                // is fully visible (for example an empty list), also counts as able to scroll up.
                return it.findFirstCompletelyVisibleItemPosition() != 0
            }
        } ?: true
    }
}
