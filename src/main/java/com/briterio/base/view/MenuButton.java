/*
 * A button that reads a path from its XML attribute and, when clicked, navigates to it. A path
 * containing "://" opens either in the in-app web view, when that view reports support, or through
 * an ACTION_VIEW intent. Any other path goes to the app's open call as a URI built from the path
 * and fragment. When the hosting activity is a DrawerActivity with its drawer open, the drawer is
 * closed first and navigation waits 250 ms.
 */
package com.briterio.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.ui.widget.NoveButton;

import com.briterio.base.CoreApp;
import com.briterio.base.R;
import com.briterio.webview.view.WebviewActivity;

public class MenuButton extends NoveButton implements View.OnClickListener {
	private String mPath;
	private String mFragment;

	public MenuButton(@NonNull final Context context) {
		super(context);

		init(context, null);
	}

	public MenuButton(@NonNull final Context context, @NonNull final AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
	}

	private void init(@NonNull final Context context, @Nullable final AttributeSet attrs) {
		final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.com_briterio_base_view_MenuButton, 0, 0);

		try {
			setPath(a.getString(R.styleable.com_briterio_base_view_MenuButton_path));
		} finally {
			a.recycle();
		}

		setOnClickListener(this);
	}

	/**
	 * For "schedule#today" the path becomes "schedule" and the fragment "today"; for "a#b#c"
	 * anything after the second "#" is dropped. A path without "#" leaves mFragment as it was.
	 */
	public void setPath(@Nullable String path) {
		if(path == null || !path.contains("#")) {
			mPath = path;
		} else {
			String[] splits = path.split("#");

			mPath = splits[0];
			mFragment = splits[1];
		}
	}

	/**
	 * A view's context can be a wrapper around its activity, so wrappers are unwrapped until an
	 * Activity is found. If none is in the chain, the innermost context is returned.
	 */
	private Context getBaseContext() {
		Context context = getContext();

		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return context;
			}

			context = ((ContextWrapper) context).getBaseContext();
		}

		return context;
	}

	@Override
	public void onClick(View v) {
		// Bound to the looper of the thread handling the click, so the delayed navigation runs on
		// that same thread.
		Handler handler = new Handler();

		final Context context = getBaseContext();
		int delay = 0;

		if(context instanceof DrawerActivity) {
			DrawerActivity activity = (DrawerActivity) context;

			if(activity.isDrawerOpened()) {
				// Navigation waits 250 ms after the drawer starts closing; otherwise it is posted
				// with no delay.
				delay = 250;
				activity.closeDrawer();
			}
		}

		handler.postDelayed(new Runnable() {
			public void run() {
				// The cast requires the application class to be CoreApp.
				final CoreApp coreApp = (CoreApp) context.getApplicationContext();

				// Only paths with a scheme separator are treated as external URIs; the rest are
				// resolved by the app itself.
				if (mPath.contains("://")) {
					if (WebviewActivity.supportsOpeningInWebview(mPath)) {
						final Intent intent = new Intent(context, WebviewActivity.class);

						intent.setData(Uri.parse(mPath));

						context.startActivity(intent);
					} else {
						final Intent intent = new Intent(Intent.ACTION_VIEW);

						intent.setData(Uri.parse(mPath));

						context.startActivity(intent);
					}
				} else {
					coreApp.open(context, coreApp.getUriBuilder().setPath(mPath).setFragment(mFragment).build());
				}
			}
		}, delay);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
