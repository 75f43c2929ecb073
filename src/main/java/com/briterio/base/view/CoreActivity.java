/*
 * Base activity that installs a shared layout inflater factory before creation, binds an optional
 * toolbar and title view, handles the up and search menu actions, and returns to the app's home
 * activity. Subclasses call injectViews once their content view is set, since it looks views up by
 * id. The home intent is cached in a static field shared by all instances.
 */
package com.briterio.base.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.briterio.base.CoreApp;
import com.briterio.base.R;
import com.briterio.base.util.LayoutInflaterFactory;
import com.briterio.search.view.SearchActivity;

public class CoreActivity extends AppCompatActivity {

    /**
     * Built on the first getHomeIntent call and kept for the life of the process; goHome copies it
     * before adding flags, so the cached intent never gets them.
     */
    private static Intent homeIntent = null;

    protected Toolbar mToolbar;
    protected TextView mToolbarTitle;

    protected boolean mAutomaticallyAddToolbarPadding = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The factory must be set before super.onCreate, because a LayoutInflater accepts a
        // factory only once and AppCompat installs its own during onCreate when none is present.
        LayoutInflater.from(this).setFactory2(LayoutInflaterFactory.get());
        super.onCreate(savedInstanceState);
    }

    protected void injectViews() {
        mToolbar = ButterKnife.findById(this, R.id.toolbar);
        mToolbarTitle = ButterKnife.findById(this, R.id.txt_toolbar_title);

        if (this.mToolbar != null) {
            setSupportActionBar(this.mToolbar);

            // The action bar's own title is hidden so that mToolbarTitle shows the title instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    public void setToolbarTitle(@Nullable String title) {
        // Ignored when the layout has no txt_toolbar_title view.
        if (this.mToolbarTitle == null) return;

        this.mToolbarTitle.setText(title);
    }

    @Nullable
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Finishes with the reverse shared-element transition where one applies.
            supportFinishAfterTransition();
            return true;
        }
        if (itemId == R.id.action_search) {
            Intent searchIntent = new Intent(this, SearchActivity.class);
            Bundle extras = new Bundle();

            // Pass the center of the search action so the search screen can reveal from it
            View targetView = findViewById(item.getItemId());
            int[] location = new int[2];
            targetView.getLocationInWindow(location);

            // For example, a 96 by 96 view at window position (900, 40) gives cx 948 and cy 88, in
            // window coordinates.
            extras.putInt("cx", location[0] + targetView.getWidth() / 2);
            extras.putInt("cy", location[1] + targetView.getHeight() / 2);

            searchIntent.putExtras(extras);

            startActivity(searchIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void goHome() {
        Intent intent = new Intent(getHomeIntent());
        // Together these bring an existing home activity to the front, clear the activities above
        // it and deliver the intent to it instead of creating a new one; finish then closes this
        // activity too.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @NonNull
    protected Intent getHomeIntent() {
        if (homeIntent == null) {
            homeIntent = new Intent(this, CoreApp.from(this).getHomeActivityClass());
        }

        return homeIntent;
    }

    protected boolean isHomeActivity(@NonNull Activity activity) {
        String homeActivityClassName = CoreApp.from(this).getHomeActivityClass().getName();
        // Compares fully qualified class names, so a subclass of the home activity does not count
        // as home.
        return TextUtils.equals(activity.getClass().getName(), homeActivityClassName);
    }
}
