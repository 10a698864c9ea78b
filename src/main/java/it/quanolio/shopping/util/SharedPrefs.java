/*
 * Static access to the app's default SharedPreferences. The Key enum maps each constant to the
 * string that is actually stored, and one String-key overload each for reading and writing
 * booleans bypasses it. init must run before any get or put, or the static field is still null and
 * the call throws; writes go through apply, so they show in memory at once and reach disk
 * asynchronously.
 */
package it.quanolio.shopping.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.Set;

public class SharedPrefs {
    /**
     * Set once by init, or replaced by setPrefsMock in tests; every accessor reads it without a
     * null check.
     */
    private static SharedPreferences mSharedPrefs;

    private SharedPrefs() {
        //do nothing
    }

    /**
     * Code refers to the constant name, but the stored name is the string value:
     * PARKING_CONSENT_GRANTED, for example, is stored as "PARKING_TOKEN_GRANTED". A constant can
     * be renamed freely, but changing its string loses the saved data.
     */
    public enum Key {
        PostsAll("all"),
        PostPosition("position"),
        HomeTabAppBarCollapsed("home_appbar_collapsed"),
        SavedPosts("SAVED_POSTS_STRING_SET"),
        LastTimeContentRetrieved("LAST_TIME_CONTENT_RETRIEVED"),
        Filters("filters"),
        HAS_CRASHED("HAS_CRASHED"),
        HAS_SHOWN_RATINGS("HAS_SHOWN_RATINGS"),
        FIRST_LAUNCH("FIRST_LAUNCH"),
        GUEST_APPROVED_TO_SHARE_CONTACT("GUEST_APPROVED_TO_SHARE_CONTACT"),
        TestKey("my_testkey"),
        CURRENT_APP_VERSION_CODE("CURRENT_APP_VERSION_CODE"),
        TOKEN("CURRENT_TOKEN"),
        SESSION("CURRENT_SESSION"),
        MOVIES_LIST("MOVIES_LIST"),
        MOVIES_LIST_OBTAIN_DATE("MOVIES_LIST_OBTAIN_DATE"),
        PARKING_CONSENT_GRANTED("PARKING_TOKEN_GRANTED"),
        QG_FOLLOW_SHOPS_SHOWN("QG_FOLLOW_SHOPS_SHOWN"),
        QG_ADJUST_SHOPS_SHOWN("QG_ADJUST_SHOPS_SHOWN"),
        QG_HOME_SHOWN("QG_HOME_SHOWN"),
        NEVER_OPENED_MAIN_ACTIVITY("neverOpenedMainActivity"),
        ONBOARDING_LOCATION_DONE("OnboardingLocationDone"),
        MALL_API_KEY("MALL_API_KEY"),
        FirstTimeRun("FIRST_TIME_RUN"),
        AppIntroRun("IntroFirstTime"),
        RedirectFromOnboardingActivity("RedirectFromOnboardingActivity"),
        ;

        private final String value;

        Key(String key) {
            this.value = key;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * Takes a raw key instead of a Key, for names that are outside the enum; a missing key reads
     * as false.
     */
    public static boolean getBoolean(String key) {
        return mSharedPrefs.getBoolean(key, false);
    }

    /**
     * Initializes the default shared preferences once.
     *
     * @param c Context
     */
    public static void init(Context c) {
        // Only the first context passed here is used; later calls, and calls after setPrefsMock,
        // leave the instance unchanged.
        if (mSharedPrefs == null)
            mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(c);
    }

    public static void put(Key key, Set<String> value) {
        getEditor().putStringSet(key.getValue(), value).apply();
    }

    public static boolean getBoolean(Key key) {
        return getBoolean(key, false);
    }

    public static long getLong(Key key) {
        // A missing key returns -1, so callers need to keep -1 free as a real stored value.
        return mSharedPrefs.getLong(key.getValue(), -1);
    }

    public static void put(Key key, String value) {
        getEditor().putString(key.getValue(), value).apply();
    }

    /**
     * Will attempt to the get the value from the shared preferences, and if not found, will return the {@code defaultValue}
     *
     * @param key          key of the value
     * @param defaultValue default value to return
     * @return value found from the shared preferences, or the default value
     */
    public static boolean getBoolean(Key key, boolean defaultValue) {
        return mSharedPrefs.getBoolean(key.getValue(), defaultValue);
    }

    public static void put(Key key, int value) {
        getEditor().putInt(key.getValue(), value).apply();
    }

    public static long getLong(Key key, long defaultValue) {
        return mSharedPrefs.getLong(key.getValue(), defaultValue);
    }

    public static void put(Key key, long value) {
        getEditor().putLong(key.getValue(), value).apply();
    }

    public static void put(Key key, boolean value) {
        getEditor().putBoolean(key.getValue(), value).apply();
    }

    /**
     * The String-key counterpart of the raw-key getBoolean above.
     */
    public static void put(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    public static boolean contains(Key key) {
        return mSharedPrefs.contains(key.getValue());
    }

    /**
     * A new editor is made for each write, so every put commits on its own with apply.
     */
    private static SharedPreferences.Editor getEditor() {
        return mSharedPrefs.edit();
    }

    public static int getInt(Key key, int defaultValue) {
        return mSharedPrefs.getInt(key.getValue(), defaultValue);
    }

    @Nullable
    public static String getString(Key key) {
        // Returns null when the key was never written; Ratings uses this to detect that no first
        // launch date is stored.
        return mSharedPrefs.getString(key.getValue(), null);
    }

    public static Set<String> getStringSet(Key key, Set<String> def) {
        // The def argument is returned as is when the key is missing.
        return mSharedPrefs.getStringSet(key.getValue(), def);
    }

    public static void removeKey(Key key) {
        getEditor().remove(key.getValue()).apply();
    }

    @VisibleForTesting
    public static void setPrefsMock(SharedPreferences mockPrefs) {
        // Replaces the instance with no check, so tests can inject a mock before or instead of
        // init.
        SharedPrefs.mSharedPrefs = mockPrefs;
    }
}
