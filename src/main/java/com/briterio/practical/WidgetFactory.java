/*
 * Supplies the practical module's menu button when asked for type "menu" and returns null for any
 * other type; init needs no setup.
 */
package com.briterio.practical;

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

    }

    @Nullable
    @Override
    public View build(@NonNull Context context, @Nullable String type, @Nullable ViewGroup parent, @Nullable Bundle data) {
        if ("menu".equals(type)) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with attachToRoot false so the parent's layout params are applied without
            // attaching; it is then added by hand, and only when a parent is given.
            final View view = inflater.inflate(R.layout.practical_menu_btn, parent, false);
            if (parent != null)
                parent.addView(view);

            CoreApp app = CoreApp.from(context);
            // Selected when "com.briterio.practical" is the current menu item, the same key
            // NavigationManager announces.
            if ("com.briterio.practical".equals(app.getCurrentMenuitem()))
                view.setSelected(true);

            return view;
        }

        return null;
    }
}
