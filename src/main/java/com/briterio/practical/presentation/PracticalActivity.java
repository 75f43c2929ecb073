/*
 * Shows one practical node, either the list of its children when it has any or its own detail
 * page. The node id comes from the id extra set by NavigationManager and is -1 when absent. A
 * detail node with a link is opened elsewhere instead of shown, and a credits node with no body
 * goes to CreditsActivity. The list view's cursor is closed in onDestroy.
 */
package com.briterio.practical.presentation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import co.selrania.android.collections.collections.observable.CursorCollection;

import com.briterio.base.CoreApp;
import com.briterio.base.analytics.Analytics;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.base.view.DrawerActivity;
import com.briterio.credits.view.CreditsActivity;
import com.briterio.practical.R;
import com.briterio.practical.model.entity.Practical;
import com.briterio.practical.model.provider.PracticalDataProvider;
import com.briterio.practical.view.PracticalDetailView;
import com.briterio.practical.view.PracticalListView;
import com.briterio.webview.view.WebviewActivity;

public class PracticalActivity extends DrawerActivity {
    PracticalListView listView;
    PracticalDetailView detailView;
    View mRootView;

    private Practical mData;
    private boolean mIsList = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int nodeId = getIntent().getIntExtra("id", -1);
        // mBurgers is true only when the intent carries no id.
        mBurgers = nodeId == -1;
        setContentView(R.layout.practical_activity);

        CursorCollection<Practical> collection = DataProviders.from(this).get(PracticalDataProvider.class).getChildren(nodeId);
        if (collection == null) {
            finish();
            return;
        } else if (collection.size() == 0) {
            // No children means a detail page; this cursor is closed at once because nothing will
            // display it.
            collection.close();
            mIsList = false;
        } else {
            mIsList = true;
        }

        // Null when no row has this id; the toolbar then shows the default title and no detail is
        // bound.
        mData = DataProviders.from(this).get(PracticalDataProvider.class).find(String.valueOf(nodeId));

        // Register all views
        mRootView = ButterKnife.findById(this, R.id.root_view);
        listView = ButterKnife.findById(this, R.id.listview);
        detailView = ButterKnife.findById(this, R.id.detailView);

        listView.setVisibility(mIsList ? View.VISIBLE : View.GONE);
        detailView.setVisibility(mIsList ? View.GONE : View.VISIBLE);

        // Decorate the top bar with the titles of the item
        if (mData != null)
            setToolbarTitle(mData.title);
        else
            setToolbarTitle(getString(R.string.practical_title));

        if(!mIsList && mData != null && !TextUtils.isEmpty(mData.link)) {
            try {
                String url = mData.link;
                // Links in the app's own scheme go back through CoreApp.open, links the web view
                // supports open in WebviewActivity, and the rest go out as ACTION_VIEW. The
                // activity then finishes without showing the node.
                if (url.startsWith(CoreApp.from(this).getUrlScheme())) {
                    CoreApp.from(this).open(this, Uri.parse(url));
                } else if(WebviewActivity.supportsOpeningInWebview(url))
                {
                    Intent intent = new Intent(this, WebviewActivity.class);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }

                finish();
                return;
            } catch (Exception e) {}
        }

        /**
         * Manually redirect credits screen
         */
        if (mData != null && !TextUtils.isEmpty(mData.title) && mData.title.toLowerCase().contains("credits") && TextUtils.isEmpty(mData.body) ) {
            // The title match ignores case, so a title such as "Festival Credits" with an empty
            // body opens CreditsActivity.
            startActivity(new Intent(this, CreditsActivity.class));
            finish();
        }

        if (mIsList) {
            listView.setCollection(collection);
        } else if (mData != null) {
            detailView.bind(mData);
        }

        // With exactly one child, the list view's setCollection has already opened that child.
        // mBurgers is cleared and this screen finishes, leaving the child in its place.
        if(collection.size() == 1)
        {
            mBurgers = false;
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Announced on every resume, not only when the screen is opened through NavigationManager.
        CoreApp.from(this).announceMenuitemChange("com.briterio.practical");

        if (mIsList)
            Analytics.getAnalytics().trackPracticalView("");
        else if (mData != null)
            Analytics.getAnalytics().trackPracticalView(mData.title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only list mode hands a cursor to the list view; in detail mode getCollection is null and
        // nothing is closed here.
        if (listView.getCollection() != null)
            listView.getCollection().close();
    }
}
