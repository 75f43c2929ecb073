// Stand-in for the maker's ui library: view helpers.
package co.selrania.android.ui.util

import android.view.View
import android.view.ViewTreeObserver

/** Runs [action] once, after the view's next layout. */
fun View.afterLayout(action: (View) -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            action(this@afterLayout)
        }
    })
}
