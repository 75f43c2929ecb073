/*
 * A vertical list that fills itself with menu widgets requested from nine feature modules in a
 * fixed order. While the layout is attached it also subscribes a receiver to the app, and each
 * broadcast it receives rebuilds the whole list.
 */
package com.briterio.base.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briterio.base.CoreApp;

public class MenuButtonContainerLayout extends LinearLayout {
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadMenu();
		}
	};

	public MenuButtonContainerLayout(@NonNull Context context) {
		super(context);
		init(context, null);
	}

	public MenuButtonContainerLayout(@NonNull Context context, @NonNull AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
		setOrientation(VERTICAL);
		// Builds the menu during construction, so items are present before any broadcast arrives.
		loadMenu();
	}

	private void loadMenu() {
		// Clears the previous items first, so a reload after a broadcast replaces the menu rather
		// than adding a second copy.
		removeAllViews();

		CoreApp.from(getContext()).getWidget(getContext(), "com.briterio.feed", "menu", this, null);
		CoreApp.from(getContext()).getWidget(getContext(), "com.briterio.lineup", "menu", this, null);
		CoreApp.from(getContext()).getWidget(getContext(), "com.briterio.schedule", "menu", this, null);
		CoreApp.from(getContext()).getWidget(getContext(), "com.briterio.basicmap", "menu", this, null);
		CoreApp.from(getContext()).getWidget(getContext(), "com.briterio.explore", "menu", this, null);
		CoreApp.from(getContext()).getWidget(getContext(), "com.briterio.profile", "menu", this, null);
		CoreApp.from(getContext()).getWidget(getContext(), "com.briterio.friendfinder", "menu", this, null);
		CoreApp.from(getContext()).getWidget(getContext(), "com.briterio.practical", "menu", this, null);
		CoreApp.from(getContext()).getWidget(getContext(), "com.briterio.tmlradio", "menu", this, null);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// The subscription lasts only while attached. The receiver is removed in
		// onDetachedFromWindow, so a detached layout no longer reloads.
		CoreApp.from(getContext()).subscribe(mReceiver);
	}

	@Override
	protected void onDetachedFromWindow() {
		CoreApp.from(getContext()).unsubscribe(mReceiver);
		super.onDetachedFromWindow();
	}
}
