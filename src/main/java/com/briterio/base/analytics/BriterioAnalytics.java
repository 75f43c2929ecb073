/*
 * Turns named app events into string maps and passes them to trackers fetched from an
 * AnalyticsEnvironment, one under the id "googleanalytics_1" and one under "firebase_1". Each
 * public method builds a fresh LinkedHashMap from fixed strings, lower-cased arguments or enum
 * values. It then calls track with a hit type: "event" or "view" for the first tracker,
 * "custom_event" for the second. When a method feeds both trackers, the first is called before the
 * second, so an exception from the first means the second hit is never sent. The nested enums
 * limit arguments to fixed sets and supply the exact strings sent. The only state is the
 * environment reference, so the methods can be called in any order.
 */
package com.briterio.base.analytics;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every method returns void and catches nothing, so callers get no result back; they see only
 * exceptions thrown by getTracker or track themselves.
 */
public final class BriterioAnalytics {

	/**
	 * Assigned only in the constructor of this final class. Each track method reads it and calls
	 * getTracker afresh, so tracker lookup happens on every hit rather than being cached here.
	 */
	private AnalyticsEnvironment sEnvironment;

	public BriterioAnalytics(@NonNull AnalyticsEnvironment sEnvironment) {
		this.sEnvironment = sEnvironment;
	}

	/**
	 * Takes no arguments, so every call sends identical payloads: the GA event intake / t&c /
	 * accepted and the Firebase event ACCEPT_TERMS.
	 */
	public void trackAcceptTermsConditions() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		// LinkedHashMap keeps insertion order, so the tracker sees category, action, label and
		// userinteraction in that order. The GA events below follow the same order and put value,
		// when present, just before userinteraction.
		params_GoogleAnalytics.put("category", "intake");
		params_GoogleAnalytics.put("action", "t&c");
		params_GoogleAnalytics.put("label", "accepted");
		// userinteraction is a string, not a boolean. Here it is "true"; methods such as
		// trackCardVisible and the login-result methods send "false".
		params_GoogleAnalytics.put("userinteraction", "true");
		// Hit type "event" goes with the category/action/label keys. The view methods further down
		// use hit type "view" with a single "view" key instead.
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		// In Firebase payloads the event name is an ordinary map entry under event_name, and the
		// hit type is always custom_event. Extra parameter keys are upper-case, unlike the
		// lower-case GA keys.
		params_Firebase.put("event_name", "ACCEPT_TERMS");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * SCREEN_NAME reaches both backends through getValue(), for example MY_PROFILE gives "my
	 * profile", with a space. ARTIST_NAME goes only to Firebase.
	 */
	public void trackArtistClick(@NonNull ArtistClickScreenName SCREEN_NAME,
								 @NonNull String ARTIST_NAME) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "bio");
		params_GoogleAnalytics.put("action", "artist");
		// The GA label is the screen, not the artist, so GA cannot tell which artist was tapped.
		params_GoogleAnalytics.put("label", SCREEN_NAME.getValue());
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "TAP_ARTIST");
		// toLowerCase() with no Locale argument uses the device's default locale. A null
		// ARTIST_NAME throws a NullPointerException here, after the GA hit above has already been
		// sent.
		params_Firebase.put("ARTIST", ARTIST_NAME.toLowerCase());
		params_Firebase.put("PREVIOUS_SCREEN", SCREEN_NAME.getValue());
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * Lower-cases the artist and uses the link enum for the value. For INSTAGRAM and "Some
	 * Artist", GA gets action instagram and label some artist; Firebase gets ARTIST some artist
	 * plus the link value.
	 */
	public void trackArtistClickSocialLink(@NonNull String ARTIST_NAME,
										   @NonNull ArtistClickSocialLinkLink ACTION_PARAM) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "bio");
		params_GoogleAnalytics.put("action", ACTION_PARAM.getValue());
		params_GoogleAnalytics.put("label", ARTIST_NAME.toLowerCase());
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "TAP_ARTIST_SOCIAL_LINK");
		params_Firebase.put("ARTIST", ARTIST_NAME.toLowerCase());
		// The parameter key is the same string as this event's own event_name.
		params_Firebase.put("TAP_ARTIST_SOCIAL_LINK", ACTION_PARAM.getValue());
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * Sends one GA view whose path is "artist detail/" plus the lower-cased argument: "Spotify"
	 * gives artist detail/spotify, and an empty string leaves the path ending in a slash.
	 */
	public void trackArtistDetailView(@NonNull String SOCIAL_MEDIA_PARAM) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("view", "artist detail/"
			+ SOCIAL_MEDIA_PARAM.toLowerCase());
		sEnvironment.getTracker("googleanalytics_1").track("view", params_GoogleAnalytics);
	}

	/**
	 * Reverses the GA layout of trackArtistClick: the lower-cased artist goes in action and the
	 * screen value in label. For "Some Artist" and BIO that gives action some artist, label bio.
	 * Firebase gets only the artist.
	 */
	public void trackArtistFavourited(@NonNull String ARTIST_NAME,
									  @NonNull ArtistFavouritedScreenName SCREEN_NAME) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "favorite");
		params_GoogleAnalytics.put("action", ARTIST_NAME.toLowerCase());
		params_GoogleAnalytics.put("label", SCREEN_NAME.getValue());
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "FAVORITE_ARTIST");
		params_Firebase.put("ARTIST", ARTIST_NAME.toLowerCase());
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * Same layout as trackArtistFavourited, with category unfavorite and event UNFAVORITE_ARTIST.
	 * Its enum holds the same ten strings but is a separate type, so a constant of one cannot be
	 * passed to the other.
	 */
	public void trackArtistUnfavourited(@NonNull String ARTIST_NAME,
										@NonNull ArtistUnfavouritedScreenName SCREEN_NAME) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "unfavorite");
		params_GoogleAnalytics.put("action", ARTIST_NAME.toLowerCase());
		params_GoogleAnalytics.put("label", SCREEN_NAME.getValue());
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "UNFAVORITE_ARTIST");
		params_Firebase.put("ARTIST", ARTIST_NAME.toLowerCase());
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * The GA action lower-cases id, title and action and joins them with slashes: "C12",
	 * "Welcome", "Open" gives c12/welcome/open. Firebase gets only the lower-cased id under
	 * CARD_ID.
	 */
	public void trackCardAction(@NonNull String CARDID,
								@NonNull String CARDTITLE,
								@NonNull String CARDACTION) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "newsfeed");
		// Each of the three toLowerCase calls throws a NullPointerException on a null argument,
		// and that happens before any hit is sent.
		params_GoogleAnalytics.put("action", CARDID.toLowerCase()
			+ "/" + CARDTITLE.toLowerCase()
			+ "/" + CARDACTION.toLowerCase());
		// The fixed label actiontag is what separates this event from the swiped, tapped and
		// visible card events, which build the same action string.
		params_GoogleAnalytics.put("label", "actiontag");
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "CARD_ACTION");
		params_Firebase.put("CARD_ID", CARDID.toLowerCase());
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * Same action string and CARD_ID as trackCardAction. Only the GA label deleted and the
	 * Firebase name CARD_SWIPED differ.
	 */
	public void trackCardSwiped(@NonNull String CARDID,
								@NonNull String CARDTITLE,
								@NonNull String CARDACTION) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "newsfeed");
		params_GoogleAnalytics.put("action", CARDID.toLowerCase()
			+ "/" + CARDTITLE.toLowerCase()
			+ "/" + CARDACTION.toLowerCase());
		// In GA, this label is the only thing that marks the card as swiped away rather than acted
		// on.
		params_GoogleAnalytics.put("label", "deleted");
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "CARD_SWIPED");
		params_Firebase.put("CARD_ID", CARDID.toLowerCase());
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * Same shape again, with label opened and Firebase event CARD_TAPPED.
	 */
	public void trackCardTapped(@NonNull String CARDID,
								@NonNull String CARDTITLE,
								@NonNull String CARDACTION) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "newsfeed");
		params_GoogleAnalytics.put("action", CARDID.toLowerCase()
			+ "/" + CARDTITLE.toLowerCase()
			+ "/" + CARDACTION.toLowerCase());
		params_GoogleAnalytics.put("label", "opened");
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "CARD_TAPPED");
		params_Firebase.put("CARD_ID", CARDID.toLowerCase());
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * The one card event sent with userinteraction "false". Its Firebase name is CARD_VIEWED,
	 * while the GA label says visible.
	 */
	public void trackCardVisible(@NonNull String CARDID,
								 @NonNull String CARDTITLE,
								 @NonNull String CARDACTION) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "newsfeed");
		params_GoogleAnalytics.put("action", CARDID.toLowerCase()
			+ "/" + CARDTITLE.toLowerCase()
			+ "/" + CARDACTION.toLowerCase());
		params_GoogleAnalytics.put("label", "visible");
		// Marks this as a non-interactive hit, unlike the other three card events built from the
		// same parameters.
		params_GoogleAnalytics.put("userinteraction", "false");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "CARD_VIEWED");
		params_Firebase.put("CARD_ID", CARDID.toLowerCase());
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * Sends to GA only; no Firebase hit is built for this action.
	 */
	public void trackCognitoForgotPasswordClick() {
		// Google Analytics
		Map<String, String> params = new LinkedHashMap<>();
		params.put("category", "intake");
		params.put("action", "cognito");
		params.put("label", "forgot password");
		params.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params);
	}

	/**
	 * Firebase gets the same LOGIN / cognito map as trackCognitoLoginSuccessfull. Only the GA
	 * category and label (intake/login against settings/success) tell a tap apart from a completed
	 * login.
	 */
	public void trackCognitoLoginClick() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "intake");
		params_GoogleAnalytics.put("action", "cognito");
		params_GoogleAnalytics.put("label", "login");
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "LOGIN");
		params_Firebase.put("LOGIN_METHOD", "cognito");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * GA files this failure under category settings with label error and userinteraction "false".
	 * Firebase gets FAILED_LOGIN with REASON failed.
	 */
	public void trackCognitoLoginFailed() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "settings");
		params_GoogleAnalytics.put("action", "cognito");
		params_GoogleAnalytics.put("label", "error");
		params_GoogleAnalytics.put("userinteraction", "false");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "FAILED_LOGIN");
		params_Firebase.put("LOGIN_METHOD", "cognito");
		params_Firebase.put("REASON", "failed");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * A skip is sent to Firebase as FAILED_LOGIN with REASON skipped, so Firebase failure totals
	 * include skips unless split by REASON.
	 */
	public void trackCognitoLoginSkip() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "intake");
		params_GoogleAnalytics.put("action", "cognito");
		params_GoogleAnalytics.put("label", "skip");
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		// The event name is shared with the real failure methods; only the REASON value below
		// differs.
		params_Firebase.put("event_name", "FAILED_LOGIN");
		params_Firebase.put("LOGIN_METHOD", "cognito");
		params_Firebase.put("REASON", "skipped");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * Success uses category settings and userinteraction "false", like the failure event, rather
	 * than the intake category of the click.
	 */
	public void trackCognitoLoginSuccessfull() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "settings");
		params_GoogleAnalytics.put("action", "cognito");
		params_GoogleAnalytics.put("label", "success");
		params_GoogleAnalytics.put("userinteraction", "false");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "LOGIN");
		params_Firebase.put("LOGIN_METHOD", "cognito");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * A single GA view with the fixed path cognito login; there is no Firebase hit.
	 */
	public void trackCognitoLoginView() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("view", "cognito login");
		sEnvironment.getTracker("googleanalytics_1").track("view", params_GoogleAnalytics);
	}

	/**
	 * The REGISTER event reuses the LOGIN_METHOD key to name the provider.
	 */
	public void trackCognitoRegisterClick() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "intake");
		params_GoogleAnalytics.put("action", "cognito");
		params_GoogleAnalytics.put("label", "register");
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "REGISTER");
		params_Firebase.put("LOGIN_METHOD", "cognito");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * The service enum value fills both the GA label and Firebase SERVICE, for example DEEZER
	 * gives deezer in both.
	 */
	public void trackConnectCardClick(@NonNull ConnectCardClickService SERVICE_PARAM) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "newsfeed");
		params_GoogleAnalytics.put("action", "connect");
		params_GoogleAnalytics.put("label", SERVICE_PARAM.getValue());
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "CONNECT_CARD_TAPPED");
		params_Firebase.put("SERVICE", SERVICE_PARAM.getValue());
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * Cancel, failure and success share category settings and action deezer. They differ only in
	 * the GA label (cancel, error, success) and in the Firebase event and REASON.
	 */
	public void trackDeezerLoginCancelled() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "settings");
		params_GoogleAnalytics.put("action", "deezer");
		params_GoogleAnalytics.put("label", "cancel");
		params_GoogleAnalytics.put("userinteraction", "false");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "FAILED_LOGIN");
		params_Firebase.put("LOGIN_METHOD", "deezer");
		// REASON is cancelled here, against failed in trackDeezerLoginFailed.
		params_Firebase.put("REASON", "cancelled");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * Same as the cancelled variant except label error and REASON failed.
	 */
	public void trackDeezerLoginFailed() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "settings");
		params_GoogleAnalytics.put("action", "deezer");
		params_GoogleAnalytics.put("label", "error");
		params_GoogleAnalytics.put("userinteraction", "false");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "FAILED_LOGIN");
		params_Firebase.put("LOGIN_METHOD", "deezer");
		params_Firebase.put("REASON", "failed");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * The Firebase LOGIN map is identical to the one the Cognito, Facebook and Spotify success
	 * methods send, except for the LOGIN_METHOD value.
	 */
	public void trackDeezerLoginSuccessfull() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "settings");
		params_GoogleAnalytics.put("action", "deezer");
		params_GoogleAnalytics.put("label", "success");
		params_GoogleAnalytics.put("userinteraction", "false");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "LOGIN");
		params_Firebase.put("LOGIN_METHOD", "deezer");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * Logout is a user tap, so userinteraction is "true". Firebase names the provider under
	 * LOGOUT_METHOD, not LOGIN_METHOD.
	 */
	public void trackDeezerLogoutClick() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "settings");
		params_GoogleAnalytics.put("action", "deezer");
		params_GoogleAnalytics.put("label", "logout");
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "LOGOUT");
		params_Firebase.put("LOGOUT_METHOD", "deezer");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * Fixed view path dynamic_map/ar. Its suffix equals DynamicMapSwitchModeMode.AR's value, but
	 * the two strings are independent literals.
	 */
	public void trackDynamicMapArView() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("view", "dynamic_map/ar");
		sEnvironment.getTracker("googleanalytics_1").track("view", params_GoogleAnalytics);
	}

	/**
	 * Fixed view path dynamic_map/map, the counterpart of the AR view above.
	 */
	public void trackDynamicMapMapView() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("view", "dynamic_map/map");
		sEnvironment.getTracker("googleanalytics_1").track("view", params_GoogleAnalytics);
	}

	/**
	 * GA only; the mode value, ar or map, becomes the label under category dynamic map.
	 */
	public void trackDynamicMapSwitchMode(@NonNull DynamicMapSwitchModeMode MODE) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "dynamic map");
		params_GoogleAnalytics.put("action", "switch mode");
		params_GoogleAnalytics.put("label", MODE.getValue());
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
	}

	/**
	 * ACTION and NAME are sent exactly as given, not lower-cased as in most methods here. "Next"
	 * and "next" therefore arrive as different GA values, and a null argument is passed on to the
	 * map rather than throwing here.
	 */
	public void trackEditionSelect(@NonNull String ACTION, @NonNull String NAME) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "edition_select");
		params_GoogleAnalytics.put("action", ACTION);
		params_GoogleAnalytics.put("label", NAME);
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
	}

	/**
	 * One GA view with the fixed path edition_select, the same string as the category of
	 * trackEditionSelect.
	 */
	public void trackEditionSelectView() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("view", "edition_select");
		sEnvironment.getTracker("googleanalytics_1").track("view", params_GoogleAnalytics);
	}

	/**
	 * The view path is "explore/" plus the lower-cased argument, for example "Twitter" gives
	 * explore/twitter.
	 */
	public void trackExploreView(@NonNull String SOCIAL_MEDIA_PARAM) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("view", "explore/"
			+ SOCIAL_MEDIA_PARAM.toLowerCase());
		sEnvironment.getTracker("googleanalytics_1").track("view", params_GoogleAnalytics);
	}

	/**
	 * userinteraction is "false" and the Firebase event is FAILED_LOGIN with REASON cancelled, the
	 * same pattern as the other providers' cancel methods.
	 */
	public void trackFacebookLoginCancelled() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "settings");
		params_GoogleAnalytics.put("action", "facebook");
		params_GoogleAnalytics.put("label", "cancel");
		params_GoogleAnalytics.put("userinteraction", "false");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "FAILED_LOGIN");
		params_Firebase.put("LOGIN_METHOD", "facebook");
		params_Firebase.put("REASON", "cancelled");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * A tap on the login button: GA category intake, label login. Firebase gets the same LOGIN /
	 * facebook map that trackFacebookLoginSuccessfull sends.
	 */
	public void trackFacebookLoginClick() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "intake");
		params_GoogleAnalytics.put("action", "facebook");
		params_GoogleAnalytics.put("label", "login");
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "LOGIN");
		params_Firebase.put("LOGIN_METHOD", "facebook");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * Same layout as the cancel method above, but with label error and REASON failed.
	 */
	public void trackFacebookLoginFailed() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "settings");
		params_GoogleAnalytics.put("action", "facebook");
		params_GoogleAnalytics.put("label", "error");
		params_GoogleAnalytics.put("userinteraction", "false");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "FAILED_LOGIN");
		params_Firebase.put("LOGIN_METHOD", "facebook");
		params_Firebase.put("REASON", "failed");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * GA records a tap (intake, skip, "true"), while Firebase records FAILED_LOGIN with REASON
	 * skipped.
	 */
	public void trackFacebookLoginSkip() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "intake");
		params_GoogleAnalytics.put("action", "facebook");
		params_GoogleAnalytics.put("label", "skip");
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "FAILED_LOGIN");
		params_Firebase.put("LOGIN_METHOD", "facebook");
		params_Firebase.put("REASON", "skipped");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * Category settings, label success, userinteraction "false"; Firebase LOGIN with LOGIN_METHOD
	 * facebook.
	 */
	public void trackFacebookLoginSuccessfull() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "settings");
		params_GoogleAnalytics.put("action", "facebook");
		params_GoogleAnalytics.put("label", "success");
		params_GoogleAnalytics.put("userinteraction", "false");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "LOGIN");
		params_Firebase.put("LOGIN_METHOD", "facebook");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * Sends two separate GA view hits in this order: facebook login, then intake_1.
	 * trackTermsConditionsView, trackFavouritesSelectView and trackLocationPermissionView follow
	 * the same pattern with intake_2, intake_3 and intake_4_location.
	 */
	public void trackFacebookLoginView() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics_1 = new LinkedHashMap<>();
		params_GoogleAnalytics_1.put("view", "facebook login");
		sEnvironment.getTracker("googleanalytics_1").track("view", params_GoogleAnalytics_1);
		// A new map is built for the second hit rather than the first being reused and
		// overwritten, so the tracker never holds a map that changes after it was passed in.
		Map<String, String> params_GoogleAnalytics_2 = new LinkedHashMap<>();
		params_GoogleAnalytics_2.put("view", "intake_1");
		sEnvironment.getTracker("googleanalytics_1").track("view", params_GoogleAnalytics_2);
	}

	/**
	 * Same payload pattern as the other logout methods, with facebook as the value of action and
	 * LOGOUT_METHOD.
	 */
	public void trackFacebookLogoutClick() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "settings");
		params_GoogleAnalytics.put("action", "facebook");
		params_GoogleAnalytics.put("label", "logout");
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "LOGOUT");
		params_Firebase.put("LOGOUT_METHOD", "facebook");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * The view path favouritesectiontwirl is the same string as the FAVOURITESECTIONTWIRL value in
	 * the artist favourite enums.
	 */
	public void trackFavouriteSectionTwirl() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("view", "favouritesectiontwirl");
		sEnvironment.getTracker("googleanalytics_1").track("view", params_GoogleAnalytics);
	}

	/**
	 * Two view hits, select favourites and then intake_3, each in its own map.
	 */
	public void trackFavouritesSelectView() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics_1 = new LinkedHashMap<>();
		params_GoogleAnalytics_1.put("view", "select favourites");
		sEnvironment.getTracker("googleanalytics_1").track("view", params_GoogleAnalytics_1);
		Map<String, String> params_GoogleAnalytics_2 = new LinkedHashMap<>();
		params_GoogleAnalytics_2.put("view", "intake_3");
		sEnvironment.getTracker("googleanalytics_1").track("view", params_GoogleAnalytics_2);
	}

	/**
	 * VALUE is sent as decimal text in both the GA value and Firebase QUANTITY, for example 12
	 * gives "12". There is no range check, so -3 is sent as "-3".
	 */
	public void trackFinishArtistLikeSelection(int VALUE) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "intake");
		params_GoogleAnalytics.put("action", "artists");
		params_GoogleAnalytics.put("label", "likes");
		params_GoogleAnalytics.put("value", String.valueOf(VALUE));
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "INTAKE_ARTISTS_LIKED");
		params_Firebase.put("QUANTITY", String.valueOf(VALUE));
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * GA only, with label facebook and userinteraction "false". That keeps this count apart from
	 * the likes count that trackFinishArtistLikeSelection sends under the same category and
	 * action.
	 */
	public void trackFinishFacebookArtistLike(int VALUE) {
		// Google Analytics
		Map<String, String> params = new LinkedHashMap<>();
		params.put("category", "intake");
		params.put("action", "artists");
		params.put("label", "facebook");
		params.put("value", String.valueOf(VALUE));
		params.put("userinteraction", "false");
		sEnvironment.getTracker("googleanalytics_1").track("event", params);
	}

	/**
	 * No label key is put, so this map holds three entries: category, action and userinteraction.
	 */
	public void trackFriendfinderRequestLocation() {
		// Google Analytics
		Map<String, String> params = new LinkedHashMap<>();
		params.put("category", "friendfinder");
		params.put("action", "request location");
		params.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params);
	}

	/**
	 * VALUE_1 is formatted by String.valueOf(float), so 1.5f gives "1.5 hours" and 2f gives "2.0
	 * hours". VALUE_2 becomes the GA value as integer text.
	 */
	public void trackFriendfinderShareLocation(float VALUE_1,
											   int VALUE_2) {
		// Google Analytics
		Map<String, String> params = new LinkedHashMap<>();
		params.put("category", "friendfinder");
		params.put("action", "share location");
		params.put("label", String.valueOf(VALUE_1) + " hours");
		params.put("value", String.valueOf(VALUE_2));
		params.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params);
	}

	public void trackLaunchApp(@IntRange(from = 0, to = 100) int VALUE) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "battery");
		params_GoogleAnalytics.put("action", "battery percentage");
		params_GoogleAnalytics.put("label", String.valueOf(VALUE));
		// userinteraction is "false" because this event carries a battery reading under category
		// battery rather than a tap.
		params_GoogleAnalytics.put("userinteraction", "false");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "APP_OPEN");
		params_Firebase.put("BATTERY_PERCENTAGE", String.valueOf(VALUE));
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * The lower-cased ACTION becomes both the GA label and Firebase ITEM_NAME, for example
	 * "Friday" gives friday.
	 */
	public void trackLineupPickDate(@NonNull String ACTION) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "lineup");
		params_GoogleAnalytics.put("action", "datepicker");
		params_GoogleAnalytics.put("label", ACTION.toLowerCase());
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "LINEUP_PICK_DATE");
		params_Firebase.put("ITEM_NAME", ACTION.toLowerCase());
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * The lower-cased stage title becomes the GA label and Firebase ITEM_NAME under action
	 * stage_viewed.
	 */
	public void trackLineupSelectStage(@NonNull String STAGE_TITLE) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "lineup");
		params_GoogleAnalytics.put("action", "stage_viewed");
		params_GoogleAnalytics.put("label", STAGE_TITLE.toLowerCase());
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "LINEUP_SELECT_STAGE");
		params_Firebase.put("ITEM_NAME", STAGE_TITLE.toLowerCase());
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * The view path is "lineup/" plus the lower-cased argument.
	 */
	public void trackLineupView(@NonNull String SOCIAL_MEDIA_PARAM) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("view", "lineup/"
			+ SOCIAL_MEDIA_PARAM.toLowerCase());
		sEnvironment.getTracker("googleanalytics_1").track("view", params_GoogleAnalytics);
	}

	/**
	 * A single GA view with the fixed path livestream.
	 */
	public void trackLivestream() {
		// Google Analytics
		Map<String, String> params = new LinkedHashMap<>();
		params.put("view", "livestream");
		sEnvironment.getTracker("googleanalytics_1").track("view", params);
	}

	/**
	 * GA action is local. Firebase stores the lower-cased title under the key ARTIST with
	 * NOTIFICATION_TYPE local, while the push variant below uses the key ITEM_TITLE for the same
	 * value.
	 */
	public void trackLocalNotificationOpened(@NonNull String ITEM_TITLE) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "notifications");
		params_GoogleAnalytics.put("action", "local");
		params_GoogleAnalytics.put("label", ITEM_TITLE.toLowerCase());
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "NOTIFICATION_OPENED");
		params_Firebase.put("ARTIST", ITEM_TITLE.toLowerCase());
		params_Firebase.put("NOTIFICATION_TYPE", "local");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * Two view hits, location permission and then intake_4_location. The second breaks the plain
	 * intake_N pattern of the other intake screens.
	 */
	public void trackLocationPermissionView() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics_1 = new LinkedHashMap<>();
		params_GoogleAnalytics_1.put("view", "location permission");
		sEnvironment.getTracker("googleanalytics_1").track("view", params_GoogleAnalytics_1);
		Map<String, String> params_GoogleAnalytics_2 = new LinkedHashMap<>();
		params_GoogleAnalytics_2.put("view", "intake_4_location");
		sEnvironment.getTracker("googleanalytics_1").track("view", params_GoogleAnalytics_2);
	}

	/**
	 * The GA label is the chosen action value, for example ADDMYPLAYLIST gives addmyplaylist.
	 * Firebase gets the lower-cased artist and track but no action.
	 */
	public void trackMusicplayerMore(@NonNull MusicplayerMoreScreenName SCREEN_NAME,
									 @NonNull String ARTIST,
									 @NonNull String TRACK,
									 @NonNull MusicplayerMoreAction ACTION_MORE) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "musicplayer");
		params_GoogleAnalytics.put("action", "more");
		params_GoogleAnalytics.put("label", ACTION_MORE.getValue());
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "MUSICPLAYER_MORE");
		params_Firebase.put("ARTIST", ARTIST.toLowerCase());
		params_Firebase.put("TRACK", TRACK.toLowerCase());
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * The GA label is artist and track joined by a slash, for example "Band" and "Song One" give
	 * band/song one. Firebase adds ACTION_MORE as the literal playlist, not a
	 * MusicplayerMoreAction value.
	 */
	public void trackMusicplayerMoreAddToPlaylist(@NonNull MusicplayerMoreAddToPlaylistScreenName SCREEN_NAME,
												  @NonNull String ARTIST,
												  @NonNull String TRACK) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "musicplayer");
		params_GoogleAnalytics.put("action", "more add playlist");
		params_GoogleAnalytics.put("label", ARTIST.toLowerCase()
			+ "/" + TRACK.toLowerCase());
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "MUSICPLAYER_MORE_ADD_PLAYLIST");
		params_Firebase.put("ARTIST", ARTIST.toLowerCase());
		params_Firebase.put("TRACK", TRACK.toLowerCase());
		params_Firebase.put("ACTION_MORE", "playlist");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * Same layout as the add-to-playlist event, with GA action more open artist and Firebase
	 * ACTION_MORE set to the literal artist.
	 */
	public void trackMusicplayerMoreOpenArtist(@NonNull MusicplayerMoreOpenArtistScreenName SCREEN_NAME,
											   @NonNull String ARTIST,
											   @NonNull String TRACK) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "musicplayer");
		params_GoogleAnalytics.put("action", "more open artist");
		params_GoogleAnalytics.put("label", ARTIST.toLowerCase()
			+ "/" + TRACK.toLowerCase());
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "MUSICPLAYER_MORE_OPEN_ARTIST");
		params_Firebase.put("ARTIST", ARTIST.toLowerCase());
		params_Firebase.put("TRACK", TRACK.toLowerCase());
		params_Firebase.put("ACTION_MORE", "artist");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * Same layout again, with action more open track and ACTION_MORE set to the literal track.
	 */
	public void trackMusicplayerMoreOpenTrack(@NonNull MusicplayerMoreOpenTrackScreenName SCREEN_NAME,
											   @NonNull String ARTIST,
											   @NonNull String TRACK) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "musicplayer");
		params_GoogleAnalytics.put("action", "more open track");
		params_GoogleAnalytics.put("label", ARTIST.toLowerCase()
			+ "/" + TRACK.toLowerCase());
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "MUSICPLAYER_MORE_OPEN_TRACK");
		params_Firebase.put("ARTIST", ARTIST.toLowerCase());
		params_Firebase.put("TRACK", TRACK.toLowerCase());
		params_Firebase.put("ACTION_MORE", "track");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * NAME is the track title here. It fills the second half of the GA label and the Firebase
	 * TRACK key.
	 */
	public void trackMusicplayerNext(@NonNull MusicplayerNextScreenName SCREEN_NAME,
									 @NonNull String ARTIST,
									 @NonNull String NAME) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "musicplayer");
		params_GoogleAnalytics.put("action", "next");
		params_GoogleAnalytics.put("label", ARTIST.toLowerCase()
			+ "/" + NAME.toLowerCase());
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "MUSICPLAYER_NEXT");
		params_Firebase.put("ARTIST", ARTIST.toLowerCase());
		params_Firebase.put("TRACK", NAME.toLowerCase());
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * Unlike next and previous, the GA label is the screen value (newsfeed, bio, profile or
	 * playlist). Artist and track reach Firebase only.
	 */
	public void trackMusicplayerPlay(@NonNull MusicplayerPlayScreenName SCREEN_NAME,
									 @NonNull String ARTIST,
									 @NonNull String TRACK) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "musicplayer");
		params_GoogleAnalytics.put("action", "play");
		params_GoogleAnalytics.put("label", SCREEN_NAME.getValue());
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "MUSICPLAYER_PLAY");
		params_Firebase.put("ARTIST", ARTIST.toLowerCase());
		params_Firebase.put("TRACK", TRACK.toLowerCase());
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * The GA label is artist/track, built the same way as in trackMusicplayerNext.
	 */
	public void trackMusicplayerPrevious(@NonNull MusicplayerPreviousScreenName SCREEN_NAME,
										 @NonNull String ARTIST,
										 @NonNull String TRACK) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "musicplayer");
		params_GoogleAnalytics.put("action", "previous");
		params_GoogleAnalytics.put("label", ARTIST.toLowerCase()
			+ "/" + TRACK.toLowerCase());
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "MUSICPLAYER_PREVIOUS");
		params_Firebase.put("ARTIST", ARTIST.toLowerCase());
		params_Firebase.put("TRACK", TRACK.toLowerCase());
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * Sent with userinteraction "false", unlike play, next and previous. The GA action is track
	 * and the label is artist/track.
	 */
	public void trackMusicplayerTrackStart(@NonNull MusicplayerTrackStartScreenName SCREEN_NAME,
										   @NonNull String ARTIST,
										   @NonNull String TRACK) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "musicplayer");
		params_GoogleAnalytics.put("action", "track");
		params_GoogleAnalytics.put("label", ARTIST.toLowerCase()
			+ "/" + TRACK.toLowerCase());
		params_GoogleAnalytics.put("userinteraction", "false");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "MUSICPLAYER_TRACK_START");
		params_Firebase.put("ARTIST", ARTIST.toLowerCase());
		params_Firebase.put("TRACK", TRACK.toLowerCase());
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * GA action playtime is labelled by artist only and carries VALUE as value, for example 42
	 * gives "42". Firebase gets artist and track but no number.
	 */
	public void trackMusicplayerTrackStop(@NonNull MusicplayerTrackStopScreenName SCREEN_NAME,
										  @NonNull String ARTIST,
										  @NonNull String TRACK,
										  int VALUE) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "musicplayer");
		params_GoogleAnalytics.put("action", "playtime");
		params_GoogleAnalytics.put("label", ARTIST.toLowerCase());
		params_GoogleAnalytics.put("value", String.valueOf(VALUE));
		params_GoogleAnalytics.put("userinteraction", "false");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "MUSICPLAYER_TRACK_STOP");
		params_Firebase.put("ARTIST", ARTIST.toLowerCase());
		params_Firebase.put("TRACK", TRACK.toLowerCase());
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * A single GA view with the fixed path my artists.
	 */
	public void trackMyArtistsView() {
		// Google Analytics
		Map<String, String> params = new LinkedHashMap<>();
		params.put("view", "my artists");
		sEnvironment.getTracker("googleanalytics_1").track("view", params);
	}

	/**
	 * A single GA view with the fixed path my friends.
	 */
	public void trackMyFriendsView() {
		// Google Analytics
		Map<String, String> params = new LinkedHashMap<>();
		params.put("view", "my friends");
		sEnvironment.getTracker("googleanalytics_1").track("view", params);
	}

	/**
	 * A single GA view with the fixed path my places.
	 */
	public void trackMyPlacesView() {
		// Google Analytics
		Map<String, String> params = new LinkedHashMap<>();
		params.put("view", "my places");
		sEnvironment.getTracker("googleanalytics_1").track("view", params);
	}

	/**
	 * A single GA view with the fixed path my tickets.
	 */
	public void trackMyTicketsView() {
		// Google Analytics
		Map<String, String> params = new LinkedHashMap<>();
		params.put("view", "my tickets");
		sEnvironment.getTracker("googleanalytics_1").track("view", params);
	}

	/**
	 * A single GA view with the fixed path news feed.
	 */
	public void trackNewsFeedView() {
		// Google Analytics
		Map<String, String> params = new LinkedHashMap<>();
		params.put("view", "news feed");
		sEnvironment.getTracker("googleanalytics_1").track("view", params);
	}

	/**
	 * GA only. The permission value (camera, location or notifications) is the label, and action
	 * accepted separates this from trackPermissionDeclined.
	 */
	public void trackPermissionAccepted(@NonNull PermissionAcceptedPermissionType PERMISSION_TYPE) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "permissions");
		params_GoogleAnalytics.put("action", "accepted");
		params_GoogleAnalytics.put("label", PERMISSION_TYPE.getValue());
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
	}

	/**
	 * Mirror of trackPermissionAccepted with action declined. Its enum has the same three strings
	 * but is a separate type.
	 */
	public void trackPermissionDeclined(@NonNull PermissionDeclinedPermissionType PERMISSION_TYPE) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "permissions");
		params_GoogleAnalytics.put("action", "declined");
		params_GoogleAnalytics.put("label", PERMISSION_TYPE.getValue());
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
	}

	/**
	 * The lower-cased point name goes to the GA label and Firebase POI.
	 */
	public void trackPoiClick(@NonNull String POINAME) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "poi");
		params_GoogleAnalytics.put("action", "select");
		params_GoogleAnalytics.put("label", POINAME.toLowerCase());
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "POI_TAP");
		params_Firebase.put("POI", POINAME.toLowerCase());
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * The Firebase hit carries only event_name. The GA action and label both read map button.
	 */
	public void trackPoiClickMapButton() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "poi");
		params_GoogleAnalytics.put("action", "map button");
		params_GoogleAnalytics.put("label", "map button");
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "POI_TAP_MAP_BUTTON");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * GA action favorite with the lower-cased name as label; Firebase POI_FAVORITE with POI.
	 */
	public void trackPoiFavourited(@NonNull String POINAME) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "poi");
		params_GoogleAnalytics.put("action", "favorite");
		params_GoogleAnalytics.put("label", POINAME.toLowerCase());
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "POI_FAVORITE");
		params_Firebase.put("POI", POINAME.toLowerCase());
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * Same as trackPoiFavourited with action unfavorite and event POI_UNFAVORITE.
	 */
	public void trackPoiUnfavourited(@NonNull String POINAME) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "poi");
		params_GoogleAnalytics.put("action", "unfavorite");
		params_GoogleAnalytics.put("label", POINAME.toLowerCase());
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "POI_UNFAVORITE");
		params_Firebase.put("POI", POINAME.toLowerCase());
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * The view path is "practical/" plus the lower-cased argument.
	 */
	public void trackPracticalView(@NonNull String SOCIAL_MEDIA_PARAM) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("view", "practical/"
			+ SOCIAL_MEDIA_PARAM.toLowerCase());
		sEnvironment.getTracker("googleanalytics_1").track("view", params_GoogleAnalytics);
	}

	/**
	 * GA action server with the lower-cased title as label. Firebase shares the event name
	 * NOTIFICATION_OPENED with local notifications, and NOTIFICATION_TYPE push is what separates
	 * the two.
	 */
	public void trackPushNotificationOpened(@NonNull String ITEM_TITLE) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "notifications");
		params_GoogleAnalytics.put("action", "server");
		params_GoogleAnalytics.put("label", ITEM_TITLE.toLowerCase());
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "NOTIFICATION_OPENED");
		params_Firebase.put("ITEM_TITLE", ITEM_TITLE.toLowerCase());
		params_Firebase.put("NOTIFICATION_TYPE", "push");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * The Firebase SCHEDULE_EDIT_STAGE hit carries no parameters beyond its name; GA gets action
	 * edit-stages and label edit.
	 */
	public void trackScheduleEditStageSelect() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "schedule");
		params_GoogleAnalytics.put("action", "edit-stages");
		params_GoogleAnalytics.put("label", "edit");
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "SCHEDULE_EDIT_STAGE");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * The view path is "schedulefavorites/" plus the lower-cased argument.
	 */
	public void trackScheduleFavoritesView(@NonNull String SOCIAL_MEDIA_PARAM) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("view", "schedulefavorites/"
			+ SOCIAL_MEDIA_PARAM.toLowerCase());
		sEnvironment.getTracker("googleanalytics_1").track("view", params_GoogleAnalytics);
	}

	/**
	 * GA only, with no label. The orientation value (portrait or landscape) is itself the GA
	 * action.
	 */
	public void trackScheduleOrientationChanged(@NonNull ScheduleOrientationChangedOrientation ORIENTATION) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "scheduleorientation");
		params_GoogleAnalytics.put("action", ORIENTATION.getValue());
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
	}

	/**
	 * Same shape as trackLineupPickDate but with category schedule and event SCHEDULE_PICK_DATE.
	 */
	public void trackSchedulePickDate(@NonNull String ACTION) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "schedule");
		params_GoogleAnalytics.put("action", "datepicker");
		params_GoogleAnalytics.put("label", ACTION.toLowerCase());
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "SCHEDULE_PICK_DATE");
		params_Firebase.put("ITEM_NAME", ACTION.toLowerCase());
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * The view path is "schedule/" plus the lower-cased argument, for example "Day1" gives
	 * schedule/day1.
	 */
	public void trackScheduleView(@NonNull String SOCIAL_MEDIA_PARAM) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("view", "schedule/"
			+ SOCIAL_MEDIA_PARAM.toLowerCase());
		sEnvironment.getTracker("googleanalytics_1").track("view", params_GoogleAnalytics);
	}

	/**
	 * A single GA view with the fixed path search.
	 */
	public void trackSearchView() {
		// Google Analytics
		Map<String, String> params = new LinkedHashMap<>();
		params.put("view", "search");
		sEnvironment.getTracker("googleanalytics_1").track("view", params);
	}

	/**
	 * A cancel, with label cancel and REASON cancelled, following the same layout as the deezer
	 * and facebook variants.
	 */
	public void trackSpotifyLoginCancelled() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "settings");
		params_GoogleAnalytics.put("action", "spotify");
		params_GoogleAnalytics.put("label", "cancel");
		params_GoogleAnalytics.put("userinteraction", "false");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "FAILED_LOGIN");
		params_Firebase.put("LOGIN_METHOD", "spotify");
		params_Firebase.put("REASON", "cancelled");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * A failure, with label error and REASON failed.
	 */
	public void trackSpotifyLoginFailed() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "settings");
		params_GoogleAnalytics.put("action", "spotify");
		params_GoogleAnalytics.put("label", "error");
		params_GoogleAnalytics.put("userinteraction", "false");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "FAILED_LOGIN");
		params_Firebase.put("LOGIN_METHOD", "spotify");
		params_Firebase.put("REASON", "failed");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * Success is sent to GA with label success and to Firebase as LOGIN with LOGIN_METHOD spotify.
	 */
	public void trackSpotifyLoginSuccessfull() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "settings");
		params_GoogleAnalytics.put("action", "spotify");
		params_GoogleAnalytics.put("label", "success");
		params_GoogleAnalytics.put("userinteraction", "false");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "LOGIN");
		params_Firebase.put("LOGIN_METHOD", "spotify");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * A user-initiated logout: label logout, userinteraction "true", and Firebase LOGOUT with
	 * LOGOUT_METHOD spotify.
	 */
	public void trackSpotifyLogoutClick() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("category", "settings");
		params_GoogleAnalytics.put("action", "spotify");
		params_GoogleAnalytics.put("label", "logout");
		params_GoogleAnalytics.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params_GoogleAnalytics);
		// Firebase
		Map<String, String> params_Firebase = new LinkedHashMap<>();
		params_Firebase.put("event_name", "LOGOUT");
		params_Firebase.put("LOGOUT_METHOD", "spotify");
		sEnvironment.getTracker("firebase_1").track("custom_event", params_Firebase);
	}

	/**
	 * A single view hit, static_map, unlike the intake screens that send two.
	 */
	public void trackStaticMapView() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics_1 = new LinkedHashMap<>();
		params_GoogleAnalytics_1.put("view", "static_map");
		sEnvironment.getTracker("googleanalytics_1").track("view", params_GoogleAnalytics_1);
	}

	/**
	 * Two view hits, terms conditions and then intake_2, each in its own map.
	 */
	public void trackTermsConditionsView() {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics_1 = new LinkedHashMap<>();
		params_GoogleAnalytics_1.put("view", "terms conditions");
		sEnvironment.getTracker("googleanalytics_1").track("view", params_GoogleAnalytics_1);
		Map<String, String> params_GoogleAnalytics_2 = new LinkedHashMap<>();
		params_GoogleAnalytics_2.put("view", "intake_2");
		sEnvironment.getTracker("googleanalytics_1").track("view", params_GoogleAnalytics_2);
	}

	/**
	 * GA only, with no label, so the map holds three entries.
	 */
	public void trackTicketOpened() {
		// Google Analytics
		Map<String, String> params = new LinkedHashMap<>();
		params.put("category", "tickets");
		params.put("action", "open");
		params.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params);
	}

	/**
	 * GA only; the result value, valid or invalid, becomes the label under action scan.
	 */
	public void trackTicketScanned(@NonNull TicketScannedResult RESULT) {
		// Google Analytics
		Map<String, String> params = new LinkedHashMap<>();
		params.put("category", "tickets");
		params.put("action", "scan");
		params.put("label", RESULT.getValue());
		params.put("userinteraction", "true");
		sEnvironment.getTracker("googleanalytics_1").track("event", params);
	}

	/**
	 * The view path is "tutorial/" plus the lower-cased argument.
	 */
	public void trackTutorialView(@NonNull String SOCIAL_MEDIA_PARAM) {
		// Google Analytics
		Map<String, String> params_GoogleAnalytics = new LinkedHashMap<>();
		params_GoogleAnalytics.put("view", "tutorial/"
			+ SOCIAL_MEDIA_PARAM.toLowerCase());
		sEnvironment.getTracker("googleanalytics_1").track("view", params_GoogleAnalytics);
	}
	
	/**
	 * Each enum below pairs a constant with the exact string that is sent. Renaming a constant
	 * leaves the recorded data unchanged; editing the string changes what the trackers record.
	 */
	public enum TicketScannedResult {
		VALID("valid"),
		INVALID("invalid");
		private final String value;
		TicketScannedResult(String value) {
			this.value = value;
		}
		/**
		 * Returns the string given to the constructor, which trackTicketScanned uses unchanged as
		 * the GA label.
		 */
		public String getValue() {
			return value;
		}
	}

	/**
	 * Values become the GA action in trackScheduleOrientationChanged.
	 */
	public enum ScheduleOrientationChangedOrientation {
		PORTRAIT("portrait"),
		LANDSCAPE("landscape");
		private final String value;
		ScheduleOrientationChangedOrientation(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}

	/**
	 * Used only as the label of trackPermissionDeclined.
	 */
	public enum PermissionDeclinedPermissionType {
		CAMERA("camera"),
		LOCATION("location"),
		NOTIFICATIONS("notifications");
		private final String value;
		PermissionDeclinedPermissionType(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}

	/**
	 * Same three strings as the declined enum, used only as the label of trackPermissionAccepted.
	 */
	public enum PermissionAcceptedPermissionType {
		CAMERA("camera"),
		LOCATION("location"),
		NOTIFICATIONS("notifications");
		private final String value;
		PermissionAcceptedPermissionType(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}

	/**
	 * The musicplayer screen-name enums each hold newsfeed, bio, profile and playlist. Because
	 * each method takes its own type, a constant of one cannot be passed to another method.
	 */
	public enum MusicplayerTrackStopScreenName {
		NEWSFEED("newsfeed"),
		BIO("bio"),
		PROFILE("profile"),
		PLAYLIST("playlist");
		private final String value;
		MusicplayerTrackStopScreenName(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}

	public enum MusicplayerTrackStartScreenName {
		NEWSFEED("newsfeed"),
		BIO("bio"),
		PROFILE("profile"),
		PLAYLIST("playlist");
		private final String value;
		MusicplayerTrackStartScreenName(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}

	public enum MusicplayerPreviousScreenName {
		NEWSFEED("newsfeed"),
		BIO("bio"),
		PROFILE("profile"),
		PLAYLIST("playlist");
		private final String value;
		MusicplayerPreviousScreenName(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}

	/**
	 * Of the musicplayer screen enums, only this one's value is sent: trackMusicplayerPlay uses it
	 * as the GA label.
	 */
	public enum MusicplayerPlayScreenName {
		NEWSFEED("newsfeed"),
		BIO("bio"),
		PROFILE("profile"),
		PLAYLIST("playlist");
		private final String value;
		MusicplayerPlayScreenName(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}

	public enum MusicplayerNextScreenName {
		NEWSFEED("newsfeed"),
		BIO("bio"),
		PROFILE("profile"),
		PLAYLIST("playlist");
		private final String value;
		MusicplayerNextScreenName(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}

	public enum MusicplayerMoreOpenTrackScreenName {
		NEWSFEED("newsfeed"),
		BIO("bio"),
		PROFILE("profile"),
		PLAYLIST("playlist");
		private final String value;
		MusicplayerMoreOpenTrackScreenName(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}

	public enum MusicplayerMoreOpenArtistScreenName {
		NEWSFEED("newsfeed"),
		BIO("bio"),
		PROFILE("profile"),
		PLAYLIST("playlist");
		private final String value;
		MusicplayerMoreOpenArtistScreenName(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}

	public enum MusicplayerMoreAddToPlaylistScreenName {
		NEWSFEED("newsfeed"),
		BIO("bio"),
		PROFILE("profile"),
		PLAYLIST("playlist");
		private final String value;
		MusicplayerMoreAddToPlaylistScreenName(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}

	/**
	 * Its value becomes the GA label of trackMusicplayerMore. The add-to-playlist, open-artist and
	 * open-track events write their own literals instead.
	 */
	public enum MusicplayerMoreAction {
		FOLLOW("follow"),
		ARTIST("artist"),
		TRACK("track"),
		SAVE("save"),
		ADDMYPLAYLIST("addmyplaylist");
		private final String value;
		MusicplayerMoreAction(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}

	public enum MusicplayerMoreScreenName {
		NEWSFEED("newsfeed"),
		BIO("bio"),
		PROFILE("profile"),
		PLAYLIST("playlist");
		private final String value;
		MusicplayerMoreScreenName(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}

	/**
	 * The values ar and map become the label of the dynamic map switch-mode event.
	 */
	public enum DynamicMapSwitchModeMode {
		AR("ar"),
		MAP("map");
		private final String value;
		DynamicMapSwitchModeMode(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}

	/**
	 * Its value fills both the GA label and the Firebase SERVICE parameter of
	 * trackConnectCardClick.
	 */
	public enum ConnectCardClickService {
		SPOTIFY("spotify"),
		DEEZER("deezer"),
		FACEBOOK("facebook");
		private final String value;
		ConnectCardClickService(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}

	/**
	 * These values use hyphens, for example facebook-card, while ArtistClickScreenName uses
	 * spaces, as in recommendation card.
	 */
	public enum ArtistUnfavouritedScreenName {
		INTAKE("intake"),
		FACEBOOK_CARD("facebook-card"),
		SUGGESTION_CARD("suggestion-card"),
		RECOMMENDATION_CARD("recommendation-card"),
		BIO("bio"),
		SCHEDULE("schedule"),
		MINISCHEDULE("minischedule"),
		LINEUP("lineup"),
		PROFILE("profile"),
		FAVOURITESECTIONTWIRL("favouritesectiontwirl");
		private final String value;
		ArtistUnfavouritedScreenName(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}

	/**
	 * Same ten strings as ArtistUnfavouritedScreenName; its value becomes the GA label of
	 * trackArtistFavourited.
	 */
	public enum ArtistFavouritedScreenName {
		INTAKE("intake"),
		FACEBOOK_CARD("facebook-card"),
		SUGGESTION_CARD("suggestion-card"),
		RECOMMENDATION_CARD("recommendation-card"),
		BIO("bio"),
		SCHEDULE("schedule"),
		MINISCHEDULE("minischedule"),
		LINEUP("lineup"),
		PROFILE("profile"),
		FAVOURITESECTIONTWIRL("favouritesectiontwirl");
		private final String value;
		ArtistFavouritedScreenName(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}

	/**
	 * Its value is the GA action and the Firebase TAP_ARTIST_SOCIAL_LINK parameter of
	 * trackArtistClickSocialLink.
	 */
	public enum ArtistClickSocialLinkLink {
		FACEBOOK("facebook"),
		TWITTER("twitter"),
		SPOTIFY("spotify"),
		WEBSITE("website"),
		SOUNDCLOUD("soundcloud"),
		DEEZER("deezer"),
		INSTAGRAM("instagram");
		private final String value;
		ArtistClickSocialLinkLink(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}

	/**
	 * Values with spaces, such as "my profile" and "mini schedule", are sent unchanged as the GA
	 * label and Firebase PREVIOUS_SCREEN.
	 */
	public enum ArtistClickScreenName {
		SCHEDULE("schedule"),
		LINEUP("lineup"),
		RECOMMENDATION_CARD("recommendation card"),
		MY_PROFILE("my profile"),
		RELATED_ARTIST("related artist"),
		MINI_SCHEDULE("mini schedule"),
		SEARCH("search");
		private final String value;
		ArtistClickScreenName(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}
}
