/*
 * Supplies the profile module's button for the menu slot and returns null for any other slot. init
 * does nothing.
 */
package com.briterio.profile;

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
    public void init(@NonNull Context context) {}

    @Override
    public View build(@NonNull Context context, @Nullable String slot, @Nullable ViewGroup parent, @Nullable Bundle config)
    {
        if ( "menu".equals(slot) )
        {
            // The button is inflated with attachToRoot false and then added by hand, so a null
            // parent is allowed and the button is returned unattached.
            View menuButton = LayoutInflater.from(context).inflate(R.layout.profile_menu_btn, parent, false);

            if ( parent != null )
            {
                parent.addView(menuButton);
            }

            // The button shows as selected while the current menu item is com.briterio.profile,
            // the id announced by NavigationManager and ProfileActivity.
            if ( "com.briterio.profile".equals(CoreApp.from(context).getCurrentMenuitem()) )
            {
                menuButton.setSelected(true);
            }

            return menuButton;
        }

        return null;
    }
}
