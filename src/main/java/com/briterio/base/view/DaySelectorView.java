/*
 * A Spinner listing the current edition's days sorted by start time, with the first day that has
 * not ended preselected. Its adapter draws the collapsed view from its own layout styled with
 * titlebar_day_selection, and draws the dropdown rows from the adapter's item layout, marking the
 * row at mSelectedItem as selected. mSelectedItem changes only through the wrapper that
 * setOnItemSelectedListener installs, so it follows the selection only once a listener, even null,
 * has been set.
 */
package com.briterio.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.collections.bindable.adapters.BindableViewAdapter;
import co.selrania.android.collections.collections.observable.ArrayListObservable;
import co.selrania.android.collections.collections.observable.IObservableCollection;

import com.briterio.base.R;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.edition.model.database.entity.Edition;
import com.briterio.edition.model.database.entity.EditionDate;
import com.briterio.edition.model.provider.EditionDataProvider;

import java.util.Collections;
import java.util.Comparator;

public class DaySelectorView extends Spinner {

    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;
    private int mSelectedItem = 0;

    public DaySelectorView(@NonNull Context context) {
        super(context);
        init(context, null);

    }

    public DaySelectorView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        EditionDataProvider editionDataProvider = DataProviders.from(context).get(EditionDataProvider.class);
        // With no edition no adapter is set, and the spinner stays empty.
        Edition edition = editionDataProvider.getEdition();

        if (edition == null) {
            return;
        }

        // Sorts edition.dates in place, so the edition's own list is reordered as well.
        Collections.sort(edition.dates, new Comparator<EditionDate>() {
            @Override
            public int compare(EditionDate eventDate, EditionDate eventDate2) {
                return Long.compare(eventDate.getStartMillis(), eventDate2.getStartMillis());
            }
        });


        // The adapter wraps the same sorted list, so adapter positions match the indexes used
        // below.
        setAdapter(new DaySelectorAdapter(context, new ArrayListObservable<>(edition.dates)));

        int count = edition.dates.size();
        int index = 0;

        // Select the first day that has not ended yet
        while (index < count && edition.dates.get(index).hasEnded()) {
            index++;
        }

        // Fall back to the last day when all days have ended
        index = Math.min(index, edition.dates.size() - 1);

        if (getSelectedItemPosition() != index) {
            setSelection(index);
        }
    }

    @Override
    public void setOnItemSelectedListener(@Nullable AdapterView.OnItemSelectedListener listener) {
        // The caller's listener is kept, and the superclass gets a wrapper that records the
        // position before passing the event on.
        mOnItemSelectedListener = listener;

        super.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mSelectedItem = i;

                if (null != mOnItemSelectedListener) {
                    mOnItemSelectedListener.onItemSelected(adapterView, view, i, l);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // With nothing selected, the position falls back to 0, so the first row is drawn
                // as selected.
                mSelectedItem = 0;

                if (null != mOnItemSelectedListener) {
                    mOnItemSelectedListener.onNothingSelected(adapterView);
                }
            }
        });
    }

    /**
     * A non-static inner class, so it can read the spinner's mSelectedItem.
     */
    public class DaySelectorAdapter extends BindableViewAdapter<EditionDate> {

        public DaySelectorAdapter(@NonNull Context context) {
            super(context, R.layout.base_view_dateselector_item, null);
        }

        public DaySelectorAdapter(@NonNull Context context, @Nullable IObservableCollection<EditionDate> collection) {
            super(context, R.layout.base_view_dateselector_item, collection);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // The collapsed spinner always inflates its own layout so the dropdown items keep their style
            DaySelectorItemLayout layout = (DaySelectorItemLayout) LayoutInflater.from(getContext()).inflate(R.layout.base_view_dateselector_selected, viewGroup, false);

            // Compares with mSelectedItem as recorded by the listener wrapper, not with the
            // Spinner's own selected position.
            if (mSelectedItem == i) {
                layout.setSelected(true);
            } else {
                layout.setSelected(false);
            }

            layout.bind((EditionDate) getItem(i));
            // Applied after bind, this replaces the selected or plain colors with the title bar
            // style, so the collapsed view looks the same in either state.
            layout.overrideStyle(R.style.titlebar_day_selection);

            return layout;
        }

        @Override
        public View getDropDownView(int i, View view, ViewGroup viewGroup) {

            // The base adapter inflates base_view_dateselector_item or reuses the convert view.
            DaySelectorItemLayout layout = (DaySelectorItemLayout) super.getView(i, view, viewGroup);

            if (mSelectedItem == i) {
                layout.setSelected(true);
            } else {
                layout.setSelected(false);
            }

            // Each bind applies the style again, so a reused row does not keep the selected
            // styling of the row it showed before.
            layout.bind((EditionDate) getItem(i));

            return layout;
        }
    }
}
