package com.briterio.facebookconnect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briterio.facebookconnect.view.widget.FriendsWhoLikeThisLayout;

/**
 * Supplies the friends-who-like-this row for the "artistrecommendationwidget" slot when a
 * performanceId is given. Every other slot gets null.
 */
public class WidgetFactory implements com.briterio.base.WidgetFactory
{
    @Override
    public void init(@NonNull Context context) {}

    @Override
    public View build(@NonNull Context context, @Nullable String slot, @Nullable ViewGroup parent, @Nullable Bundle config)
    {
        String performanceId = config != null ? config.getString("performanceId") : null;

        if ( "artistrecommendationwidget".equals(slot) && performanceId != null )
        {
            FriendsWhoLikeThisLayout layout = (FriendsWhoLikeThisLayout) LayoutInflater.from(context).inflate(R.layout.facebookconnect_widget_friendswholikethis, parent, false);

            if ( parent != null )
            {
                parent.addView(layout);
            }

            layout.setPerformanceId(performanceId);

            return layout;
        }

        return null;
    }
}
