/*
 * A list row that shows a Practical's title: the title TextView is looked up once the layout has
 * been inflated, and bind writes item.title into it.
 */
package com.briterio.practical.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import co.selrania.android.collections.bindable.view.IBindableView;

import com.briterio.practical.R;
import com.briterio.practical.model.entity.Practical;

/**
 * One row of PracticalListView, showing the practical's title.
 */
public class PracticalItemView extends LinearLayout implements IBindableView<Practical> {

    TextView txt_title;

    public PracticalItemView(@NonNull Context context) {
        super(context);
    }

    public PracticalItemView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // bind depends on this lookup having run, which happens only when the view is inflated
        // from a layout, because child views exist only after inflation.
        txt_title = ButterKnife.findById(this, R.id.txt_title);
    }

    @Override
    public void bind(@NonNull Practical item) {
        txt_title.setText(item.title);
    }
}
