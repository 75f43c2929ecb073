/*
 * Schedule module's widget factory, which recognises only the "menu" id. For that id it inflates
 * the schedule menu button, attaches it to the given parent if there is one, and marks it selected
 * when the schedule is the current menu item. Any other id, including null, returns null.
 */
package com.briterio.schedule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briterio.base.CoreApp;

public class WidgetFactory implements com.briterio.base.WidgetFactory
{
    @Override
    public void init(@NonNull Context context) {
        // nop
    }

    @Override
    public View build(@NonNull Context context, @Nullable String id, @Nullable ViewGroup parent, @Nullable Bundle bundle) {
        if ("menu".equals(id))
        {
            // Inflating with attachToRoot false and adding the view only for a non-null parent
            // also supports callers that pass no parent.
            View result = LayoutInflater.from(context).inflate(R.layout.schedule_menu_btn, parent, false);

            if (parent != null)
            {
                parent.addView(result);
            }

            // This matches the id that ScheduleActivity announces in onResume.
            if ("com.briterio.schedule".equals(CoreApp.from(context).getCurrentMenuitem()))
            {
                result.setSelected(true);
            }

            return result;
        }

        return null;
    }
}
