package com.briterio.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * WidgetFactories can be implemented on a module level to provide views for Widgets.
 */
public interface WidgetFactory {
    /**
     * These ids are passed as widgetId to build. Each factory decides which ones it answers.
     */
    public static final String FAVORITES_MUSIC_WIDGET = "favorites";
    public static final String ARTIST_MUSIC_WIDGET = "artistwidget";
    public static final String RADIO_MUSIC_WIDGET = "radiowidget";
    public static final String FEED_WIDGET = "feedwidget";
    public static final String MUSIC_MORE_DIALOG = "musicmoredialog";
    public static final String MUSIC_POPUP = "musicpopup";
    public static final String FAVORITEPOISWIDGET = "favoritepois";
    public static final String ARTIST_RECOMMENDATION_WIDGET = "artistrecommendationwidget";
    public static final String FRIENDFINDER_WIDGET = "friendfinder_widget";
    public static final String MENUBUTTON = "menu";
    public static final String CARD_CUSTOM_1 = "card_custom_1";
    public static final String CONTENT_VIEW = "content_view";
    public static final String MAP_EXT_WIDGET = "map_extensions";
    public static final String FEATURETOGGLE = "featuretoggle";
    public static final String PROFILE_TICKETS_WIDGET = "profile_tickets_widget";

    /**
     * Build a view for the given widget.
     *
     * @param context   A context.
     * @param widgetId  The id of the widget.
     * @param container An optional parent view as container.
     * @param data      Optional extra data for the widget.
     * @return The view build. If null is returned, no view is build.
     */
    @Nullable
    public View build(@NonNull Context context, @Nullable String widgetId, @Nullable ViewGroup container, @Nullable Bundle data);

    /**
     * Implementations are found at "<module>.WidgetFactory" and created by reflection, so they
     * need a public no-argument constructor. initWidgets calls init during CoreApp.onCreate.
     */
    public void init(@NonNull Context context);
}
