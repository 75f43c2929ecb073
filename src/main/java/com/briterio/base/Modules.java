/*
 * Package names of the app's feature modules, used as lookup keys rather than imported classes:
 * CoreApp.getModuleFeature appends a class's simple name, with a leading "I" dropped, to one of
 * these and loads the result by reflection. For example, FEED with WidgetFactory resolves to
 * "com.briterio.feed.WidgetFactory". A module whose class is not on the classpath simply yields
 * null.
 */
package com.briterio.base;

public class Modules {
    public static final String BASICMAP = "com.briterio.basicmap";
    public static final String PRACTICAL = "com.briterio.practical";
    public static final String EXPLORE = "com.briterio.explore";
    public static final String FEED = "com.briterio.feed";
    public static final String LINEUP = "com.briterio.lineup";
    public static final String PERFORMERS = "com.briterio.performers";
    public static final String SCHEDULE = "com.briterio.schedule";
    public static final String FB_CONNECT = "com.briterio.facebookconnect";
    public static final String COGNITO_CONNECT = "com.briterio.cognitoconnect";
    public static final String PROFILE = "com.briterio.profile";
    public static final String FULLMAP = "com.briterio.fullmap";
    public static final String MUSICPLAYER = "com.briterio.musicplayer";
    public static final String SPOTIFY = "com.briterio.spotify";
    public static final String SPOTIFYRADIO = "com.briterio.spotifyradio";
    public static final String DEEZER = "com.briterio.deezer";
    public static final String DEEZERRADIO = "com.briterio.deezerradio";
    public static final String LIVESTREAM = "com.briterio.livestream";
    /**
     * CoreApp.initPNS checks this module and, if its IModule resolves, hands it the SNS platform
     * endpoint on a background thread.
     */
    public static final String CROWDCONNECTED = "com.briterio.crowdconnected";
    public static final String FRIENDFINDER = "com.briterio.friendfinder";
    public static final String AR = "com.briterio.ar";
    public static final String TML_RADIO = "com.briterio.tmlradio";
    public static final String PRIVACY = "com.briterio.privacy";
    public static final String PERMISSIONS = "com.briterio.permissions";
    public static final String SELECT_FAVORITES = "com.briterio.selectfavorites";
    public static final String TICKET_SCANNER = "com.briterio.ticketscanner";

    /**
     * CoreApp.initWidgets walks this array in order and calls init on each module's WidgetFactory,
     * skipping modules that have none. A constant left out of this array never gets its factory
     * initialised.
     */
    public static final String[] MODULES = {
            BASICMAP,
            EXPLORE,
            FEED,
            FULLMAP,
            LIVESTREAM,
            LINEUP,
            FB_CONNECT,
            PERFORMERS,
            PRACTICAL,
            PROFILE,
            SCHEDULE,
            MUSICPLAYER,
            SPOTIFY,
            SPOTIFYRADIO,
            DEEZER,
            DEEZERRADIO,
            CROWDCONNECTED,
            FRIENDFINDER,
            AR,
            COGNITO_CONNECT,
            TML_RADIO,
            PRIVACY,
            PERMISSIONS,
            SELECT_FAVORITES,
            TICKET_SCANNER,
    };
}
