/*
 * A scrollable TabLayout whose colors, text size and typeface come from the tabstrip_item and
 * tabstrip_item_selected styles, read once in init from every constructor. Each addTab overload
 * lets the superclass add the tab first and then calls applyFont, which finds the new tab's view
 * by position in the first child strip and restyles its text views. setupWithViewPager rebuilds
 * the tabs from the adapter's page titles and restyles them. The fields set in init are then read
 * by applyFont and setupWithViewPager.
 */
package com.briterio.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import co.selrania.android.application.util.ScreenUtils;
import co.selrania.android.application.util.TypefaceUtils;

import com.briterio.base.R;
import com.briterio.base.util.StyleUtil;
import com.google.android.material.tabs.TabLayout;

public class BriterioTabLayout extends TabLayout {

    private Typeface mTypeface;
    private float mTextSize;
    private boolean mItalic = false;
    private boolean mBold = false;
    private int mInactiveColor;
    private int mActiveColor;

    public BriterioTabLayout(Context context) {
        super(context);
        init();
    }

    public BriterioTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BriterioTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setTabMode(MODE_SCROLLABLE);

        // Opaque white is the fallback when the style has no textColor.
        mInactiveColor = StyleUtil.getColorFromStyle(getContext(), R.style.tabstrip_item, android.R.attr.textColor, Color.WHITE);
        mActiveColor = StyleUtil.getColorFromStyle(getContext(), R.style.tabstrip_item_selected, android.R.attr.textColor, Color.WHITE);
        setSelectedTabIndicatorColor(mActiveColor);

        // -1 marks a style with no text size; the text size is only set later when this value is
        // above 0.
        mTextSize = StyleUtil.getDimenFromStyle(getContext(), R.style.tabstrip_item, android.R.attr.textSize, -1);

        // Unselected tabs use the inactive color and the selected tab uses the active color.
        setTabTextColors(mInactiveColor, mActiveColor);

        String fontName = StyleUtil.getStringFromStyle(getContext(), R.style.tabstrip_item, R.attr.typeface);

        if (TextUtils.isEmpty(fontName)) {
            mTypeface = null;
        } else {
            // At most one flag is set: a name containing both "bold" and "italic" sets only mBold.
            // Neither flag is read in this class.
            if (fontName.contains("bold")) {
                mBold = true;
            } else if (fontName.contains("italic")) {
                mItalic = true;
            }
            mTypeface = TypefaceUtils.load(getContext(), fontName);
        }

        // A 4 dp indicator is converted to pixels and truncated to int.
        setSelectedTabIndicatorHeight((int) ScreenUtils.dp2px(getContext(), 4));
    }

    @Override
    public void addTab(@NonNull Tab tab) {
        super.addTab(tab);

        applyFont(tab);
    }

    @Override
    public void addTab(@NonNull Tab tab, boolean setSelected) {
        super.addTab(tab, setSelected);

        applyFont(tab);
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);

        applyFont(tab);
    }

    @Override
    public void addTab(@NonNull Tab tab, int position) {
        super.addTab(tab, position);

        applyFont(tab);
    }

    private void applyFont(@NonNull Tab tab) {
        // Child 0 of the TabLayout is the strip with one view per tab, indexed by the tab's
        // position, so this must run after super.addTab has inserted the view.
        ViewGroup tabStrip = (ViewGroup) getChildAt(0);
        ViewGroup tabView = (ViewGroup) tabStrip.getChildAt(tab.getPosition());

        int tabChildCount = tabView.getChildCount();
        for (int i = 0; i < tabChildCount; i++) {
            View tabViewChild = tabView.getChildAt(i);
            if (tabViewChild instanceof AppCompatTextView) {
                AppCompatTextView textView = ((AppCompatTextView) tabViewChild);
                textView.setAllCaps(false);

                if (null != mTypeface) {
                    // The typeface is applied with NORMAL style, and the size below is in raw
                    // pixels because mTextSize came from getDimension.
                    textView.setTypeface(mTypeface, Typeface.NORMAL);
                }

                if (mTextSize > 0) {
                    textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, mTextSize);
                }
            }
        }
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);

        // The superclass has already created tabs from the adapter; removing them lets the loop
        // re-add each one through the overridden addTab.
        removeAllTabs();

        ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);

        PagerAdapter adapter = viewPager.getAdapter();
        // The pager must already have an adapter, and each page title must be non-null because
        // toString is called on it.
        int count = adapter.getCount();

        for (int i = 0; i < count; i++) {
            addTab(newTab().setText(adapter.getPageTitle(i).toString()));
            // Takes the tab view's child at index 1 as its text view and applies the same styling
            // that applyFont has just applied through addTab.
            AppCompatTextView textView = (AppCompatTextView) ((ViewGroup) slidingTabStrip.getChildAt(i)).getChildAt(1);
            textView.setAllCaps(false);
            if (null != mTypeface) {
                textView.setTypeface(mTypeface, Typeface.NORMAL);
            }
            if (mTextSize > 0) {
                textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }
        }
    }
}
