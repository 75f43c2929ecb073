/*
 * Builds the lineup menu button when asked for the "menu" identifier and returns null for any
 * other. The button is added to the container when one is given. It is marked selected when the
 * app's current menu item is the lineup.
 */
package com.briterio.lineup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briterio.base.CoreApp;

public class WidgetFactory implements com.briterio.base.WidgetFactory {

    @Override
    public void init(@NonNull Context context) {
        // Not used
    }

    @Nullable
    @Override
    public View build(@NonNull Context context, @Nullable String identifier, @Nullable ViewGroup container, @Nullable Bundle data) {
        if ("menu".equals(identifier)) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with attachToRoot false so the button itself is returned, then added to the
            // container by hand.
            View view = inflater.inflate(R.layout.lineup_menu_btn, container, false);
            if (container != null) {
                container.addView(view);
            }

            if ("com.briterio.lineup".equals(CoreApp.from(context).getCurrentMenuitem())) {
                view.setSelected(true);
            }

            return view;
        }

        return null;
    }

}
