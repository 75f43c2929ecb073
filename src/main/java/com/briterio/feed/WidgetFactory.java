/*
 * Builds the feed's menu button when asked for widget id "menu" and returns null for any other id;
 * init has nothing to prepare. The button is added to the given parent if there is one, and it is
 * marked selected when the application reports the feed as the current menu item.
 */
package com.briterio.feed;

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
    public void init(@NonNull Context context)
    {
        // do nothing
    }

    @Nullable
    @Override
    public View build(@NonNull Context context, @Nullable String widgetId, @Nullable ViewGroup fromParent, @Nullable Bundle instanceState)
    {
        if ( "menu".equals(widgetId) )
        {
            // Inflated without attaching so the parent's layout params are applied while a null
            // parent is still allowed; the add is done by hand below.
            View menuitem = LayoutInflater.from(context).inflate(R.layout.feed_menu_btn, fromParent, false);
            if ( fromParent != null )
                fromParent.addView(menuitem);
            String menuitemId = CoreApp.from(context).getCurrentMenuitem();
            if ( "com.briterio.feed".equals(menuitemId) )
                menuitem.setSelected(true);
            return menuitem;
        }
        return null;
    }
}
