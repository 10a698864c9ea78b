/*
 * String names shared across the app for intent extras and stored preferences, plus one numeric
 * notification ID. The code that writes a key and the code that reads it must use the same string;
 * changing a value breaks their link, and for stored preferences it also orphans data that is
 * already saved.
 */
package it.quanolio.shopping.util;

public class Keys {
    public static final String SIMPLE_CHOICES_DIALOG_ITEMS = "simple_choices_dialog_items";
    public static final String SELECTED_OBJECT_ID = "selectedObjectId";

    public static final String TEXT_ACTIVITY_TITLE = "simple_activity_title";
    public static final String TEXT_ACTIVITY_TEXT = "simple_activity_text";

    public static final String WEB_ACTIVITY_TITLE = "more_page_option_web_title";
    public static final String WEB_ACTIVITY_URL = "more_page_option_web_url";
    public static final String WEB_VIEW_TITLE_TO_DISPLAY = "web_view_title";
    public static final String WEB_VIEW_URL_TO_LOAD = "url_to_load";
    public static final String SELECT_TAB_ONCE = "SELECT_TAB_ONCE";
    public static final String HAS_NEWSLETTER_CONSENT = "NEWSLETTER_CONSENT";

    public static final String SELECT_STARTING_TAB = "SELECT_STARTING_TAB";

    public static final String DETAILS_OBJECTS_IDS = "detailsObjectsIds";
    /**
     * The Facebook login screen sets these four to tell SignInSignUpActivity where the user came
     * from, whether a phone is known, and which digits a code was sent to.
     */
    public static final String COMING_FROM_TAG = "coming_from";
    public static final String Facebook_TAG = "Facebook";
    public static final String HAS_NUMBER_TAG = "has_number";
    public static final String Phone_number_last_digits_TAG = "lastDigits";
    public static final String Email_TAG = "email";
    public static final String URL_TAG = "url";
    // FOR SEARCHES:
    public static final String SEARCH_PRIMARY_TYPE = "primary_search_type";
    public static final String MAP_LOCATION_ID_EXTRA = "map_location_id";

    public static final String OPT_IN_PREF = "OPT_IN_PREF";
    public static final String PROFILING = "PROFILING_CONSENT";

    public static final String GOT_SIGNED_OUT = "got_signed_out";


    public static final int PUSH_NOTIFICATION_ID = 4455;
}
