/*
 * A LinearLayout row that shows an EditionDate as three texts (day name, date and day number) and
 * restyles them from style resources according to its selected state. onFinishInflate looks up the
 * text views, bind picks the selected or plain style set and then writes the texts, and
 * overrideStyle lets a caller apply one style to all three after binding. Any of the text views
 * may be missing from the layout, so each use is null-checked.
 */
package com.briterio.base.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import butterknife.ButterKnife;

import co.selrania.android.application.util.TypefaceUtils;
import co.selrania.android.collections.bindable.view.IBindableView;

import com.briterio.base.R;
import com.briterio.base.util.StyleUtil;
import com.briterio.edition.model.database.entity.EditionDate;

public class DaySelectorItemLayout extends LinearLayout implements IBindableView<EditionDate> {

    /**
     * Filled in onFinishInflate; all three stay null when the view is built in code without
     * inflation.
     */
    TextView txt_daynumber;

    TextView txt_date;

    TextView txt_dayname;

    public DaySelectorItemLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public DaySelectorItemLayout(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        txt_daynumber = ButterKnife.findById(this, R.id.txt_daynumber);
        txt_date = ButterKnife.findById(this, R.id.txt_date);
        txt_dayname = ButterKnife.findById(this, R.id.txt_dayname);
    }

    @Override
    public void bind(@NonNull EditionDate date) {

        // The selected state has to be set before bind is called; DaySelectorView's adapter calls
        // setSelected first.
        if (isSelected()) {
            if (null != txt_date) {
                applyStyle(txt_date, R.style.titlebar_dropdown_datepicker_date_selected);
            }
            if (null != txt_dayname) {
                applyStyle(txt_dayname, R.style.titlebar_dropdown_datepicker_dayname_selected);
            }
            if (null != txt_daynumber) {
                applyStyle(txt_daynumber, R.style.titlebar_dropdown_datepicker_daynumber_selected);
            }
        } else {
            if (null != txt_date) {
                applyStyle(txt_date, R.style.titlebar_dropdown_datepicker_date);
            }
            if (null != txt_dayname) {
                applyStyle(txt_dayname, R.style.titlebar_dropdown_datepicker_dayname);
            }
            if (null != txt_daynumber) {
                applyStyle(txt_daynumber, R.style.titlebar_dropdown_datepicker_daynumber);
            }
        }
        // The texts are written after styling, since applyStyle changes only the color and the
        // typeface.
        if (null != txt_dayname) {
            txt_dayname.setText(date.name);
        }
        if (null != txt_date) {
            txt_date.setText(date.name_extra);
        }
        if (null != txt_daynumber) {
            txt_daynumber.setText(date.name_detail);
        }
    }

    private void applyStyle(@NonNull TextView textView, @StyleRes int styleName) {
        // A style without textColor yields opaque white.
        textView.setTextColor(StyleUtil.getColorFromStyle(getContext(), styleName, android.R.attr.textColor, Color.WHITE));
        // When the style names no font, the text view keeps its current typeface.
        String fontName = StyleUtil.getStringFromStyle(getContext(), styleName, R.attr.typeface);
        if (!TextUtils.isEmpty(fontName)) {
            textView.setTypeface(TypefaceUtils.load(getContext(), fontName));
        }
    }

    /**
     * Meant to be called after bind so it replaces the selected or plain styling; calling bind
     * again restores that styling.
     */
    public void overrideStyle(@StyleRes int styleName) {
        if (null != txt_date) {
            applyStyle(txt_date, styleName);
        }
        if (null != txt_dayname) {
            applyStyle(txt_dayname, styleName);
        }
        if (null != txt_daynumber) {
            applyStyle(txt_daynumber, styleName);
        }
    }
}
