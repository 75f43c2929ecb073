/*
 * Wraps each subclass's layout inside a shared drawer frame. Both setContentView overloads inflate
 * that frame, put the caller's content into its content container, and then run
 * postSetContentView. That method sets the drawer shadow and either a toolbar drawer toggle or a
 * back icon. It also installs a window-insets listener that records the top and bottom insets and
 * passes them to onSetContentPadding. On resume a partner button is shown only when the current
 * edition has a partner URI, and finish and back presses take the drawer mode and drawer state
 * into account.
 */
package com.briterio.base.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.briterio.base.R;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.base.util.StyleUtil;
import com.briterio.edition.model.database.entity.Edition;
import com.briterio.edition.model.provider.EditionDataProvider;

public class DrawerActivity extends CoreActivity {
	/**
	 * When true, the toolbar shows a drawer toggle and finish treats the activity as top-level;
	 * when false, the toolbar shows a back icon instead.
	 */
	protected boolean mBurgers = true;

	protected DrawerLayout mDrawerLayout;
	protected ActionBarDrawerToggle mDrawerToggle;

	/**
	 * Last insets seen by the listener set in postSetContentView; they stay zero until the first
	 * insets pass arrives.
	 */
	protected int contentPaddingTop;
	protected int contentPaddingBottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Returns false rather than throwing when called before setContentView has assigned the drawer
	 * layout.
	 */
	public boolean isDrawerOpened() {
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.LEFT);
	}

	/**
	 * Needs setContentView to have run first, since mDrawerLayout is only assigned there.
	 */
	public void closeDrawer() {
		mDrawerLayout.closeDrawer(Gravity.LEFT);
	}

	@Override
	public void setContentView(final int resid) {
		// The requested layout is not set directly: the drawer frame becomes the content view and
		// resid is inflated into its content container with attachToRoot true.
		super.setContentView(R.layout.base_activity_drawer);

		final FrameLayout content = ButterKnife.findById(this, R.id.content);
		mDrawerLayout = ButterKnife.findById(this, R.id.drawer_layout);

		LayoutInflater.from(this).inflate(resid, content, true);

		postSetContentView();
	}

	@Override
	public void setContentView(@NonNull final View view) {
		// Same as the resource overload, but the given view is added as a child of the content
		// container.
		super.setContentView(R.layout.base_activity_drawer);

		final FrameLayout content = ButterKnife.findById(this, R.id.content);
		mDrawerLayout = ButterKnife.findById(this, R.id.drawer_layout);

		content.addView(view);

		postSetContentView();
	}

	/**
	 * Base behaviour only touches the toolbar, and only when automatic padding is on and a toolbar
	 * exists. The old top padding is swapped for paddingTop, and a fixed positive height is
	 * adjusted by the same difference. Example: height 56, padding 0, paddingTop 24 gives height
	 * 80 and padding 24; calling again with 24 keeps height 80. Heights of zero or below, such as
	 * MATCH_PARENT or WRAP_CONTENT, are left alone. paddingBottom is not used here.
	 */
	protected void onSetContentPadding(final int paddingTop, final int paddingBottom) {
		if (mAutomaticallyAddToolbarPadding && mToolbar != null) {
			if (mToolbar.getLayoutParams().height > 0) {
				mToolbar.getLayoutParams().height = mToolbar.getLayoutParams().height - mToolbar.getPaddingTop() + paddingTop;
			}

			mToolbar.setPadding(mToolbar.getPaddingLeft(), paddingTop, mToolbar.getPaddingRight(), mToolbar.getPaddingBottom());
			mToolbar.requestLayout();
		}
	}

	private void postSetContentView() {
		injectViews();

		if (mDrawerLayout != null) {
			mDrawerLayout.setDrawerShadow(R.drawable.base_drawer_shadow, Gravity.LEFT);
		}

		// Skipped when either the drawer or the toolbar is missing, which leaves the action bar
		// home button untouched.
		if (mDrawerLayout != null && mToolbar != null) {
			// The action bar home/up should open the drawer.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);

			// Initialize the drawer
			if (mBurgers) {
				mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.applicationName, R.string.applicationName);
				mDrawerLayout.addDrawerListener(mDrawerToggle);

				// Makes the toggle icon match the drawer's current open or closed state right
				// after the listener is attached.
				mDrawerToggle.syncState();
			} else {
				getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ico_back));
			}
		}

		// Insets listeners exist from API 21, so on older devices onSetContentPadding is never
		// called and both padding fields stay zero.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			FrameLayout content = ButterKnife.findById(this, R.id.content);

			if (content != null) {
				content.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
					@Override
					public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
						int top, bottom;

						bottom = windowInsets.getSystemWindowInsetBottom();

						contentPaddingBottom = bottom;

						int statusBarPadding = StyleUtil.getStatusBarPadding(DrawerActivity.this);
						// Takes the larger of the two values, so a status bar padding of 24 with a
						// system top inset of 0 still gives top = 24.
						top = Math.max(statusBarPadding, windowInsets.getSystemWindowInsetTop());

						contentPaddingTop = top;

						onSetContentPadding(contentPaddingTop, contentPaddingBottom);

						// Returns the insets unconsumed, so they are still passed on to the
						// container's children.
						return windowInsets;
					}
				});
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		final View buttonPartner = ButterKnife.findById(this, R.id.btn_partner);
		// The edition is read again on each resume, so a partner URI that appears or disappears
		// while the activity is paused shows up when it returns.
		final Edition edition = DataProviders.from(this).get(EditionDataProvider.class).getEdition();

		if (buttonPartner != null) {
			if (edition != null && !TextUtils.isEmpty(edition.partner_uri)) {
				buttonPartner.setVisibility(View.VISIBLE);
				buttonPartner.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onOpenPartnerUri();
					}
				});
			} else {
				buttonPartner.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void finish() {
		// If the activity is not the main activity and it's the top
		// activity, open the main activity first.
		if (!isHomeActivity(this) && isToplevelActivity()) {
			Intent intent = getHomeIntent();
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			startActivity(intent);

			super.finish();
		} else {
			super.finish();
		}
	}

	/**
	 * Top-level here simply means the activity shows the drawer toggle rather than a back arrow.
	 */
	private boolean isToplevelActivity() {
		return this.mBurgers;
	}

	public void onOpenPartnerUri() {
		final Edition edition = DataProviders.from(this).get(EditionDataProvider.class).getEdition();

		// The edition is read again at click time, so a URI removed since onResume opens nothing.
		if (edition == null || TextUtils.isEmpty(edition.partner_uri)) {
			return;
		}

		// Any failure to parse or launch, for example when no app can view the URI, is dropped and
		// nothing opens.
		try {
			final Uri uri = Uri.parse(edition.partner_uri);
			final Intent intent = new Intent(Intent.ACTION_VIEW);

			intent.setData(uri);
			startActivity(intent);
		} catch (Exception ignored) {
		}
	}

	@Override
	public void onBackPressed() {
		// The first back press closes an open drawer; only with the drawer closed does the normal
		// back handling run.
		if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
			mDrawerLayout.closeDrawer(Gravity.LEFT);
		} else {
			super.onBackPressed();
		}
	}

	@Nullable
	private CoreFragment getContentFragment() {
		// Gives the fragment held in the content container, or null when there is none or it is
		// not a CoreFragment.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);

		if (fragment instanceof CoreFragment) {
			return (CoreFragment) fragment;
		}
		return null;
	}
}
