/*
 * A vertical menu item holding two child views, one for the selected state and one for the normal
 * state, and setSelected shows exactly one of them.
 */
package com.briterio.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.briterio.base.R;

public class MenuButtonLayout extends LinearLayout {
	View active;
	View inactive;

	public MenuButtonLayout(@NonNull Context context) {
		super(context);
		init(context, null);
	}

	public MenuButtonLayout(@NonNull Context context, @NonNull AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Children with these ids must exist in the inflated layout, because setSelected uses both
		// views.
		active = ButterKnife.findById(this, R.id.menubutton_active);
		inactive = ButterKnife.findById(this, R.id.menubutton_inactive);

		// Starts unselected, so only the inactive view is visible.
		setSelected(false);
	}

	@Override
	public void setSelected(boolean isSelected) {
		super.setSelected(isSelected);

		// The hidden view is set to GONE rather than INVISIBLE, so it takes up no space in the
		// layout.
		active.setVisibility(isSelected ? VISIBLE: GONE);
		inactive.setVisibility(isSelected ? GONE: VISIBLE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
