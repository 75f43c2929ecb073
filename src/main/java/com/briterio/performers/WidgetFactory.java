package com.briterio.performers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Builds the feed's header widget, the favourites playing now and next, for the identifier
 * "feedwidget". Any other identifier yields null.
 */
public class WidgetFactory implements com.briterio.base.WidgetFactory {

    @Override
    public void init(@NonNull Context context) {
        // Not used
    }

    @Nullable
    @Override
    public View build(@NonNull Context context, @Nullable String identifier, @Nullable ViewGroup container, @Nullable Bundle data) {
        if (FEED_WIDGET.equals(identifier)) {
            // Inflated without attaching, then added only when a container is given.
            View view = LayoutInflater.from(context).inflate(R.layout.performers_feedwidget, container, false);
            if (container != null) {
                container.addView(view);
            }

            return view;
        }

        return null;
    }

}
