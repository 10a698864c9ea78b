// Stand-in for the Adform tracking SDK's preferences singleton SettingsStore (SDK-internal, package unknown;
// kept as `storage` as the project's tracking/ code imports it). Written from the project's callers only.
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's settings, kept in SharedPreferences. init must run before getInstance. */
public final class SettingsStore {

    private static final String PREFS = "adform_tracking_settings";
    private static final String KEY_VERSION = "stored_version";

    private static SettingsStore instance;

    private final SharedPreferences prefs;

    private SettingsStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null && context != null) {
            instance = new SettingsStore(context);
        }
    }

    public static synchronized SettingsStore getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SettingsStore.init(context) was not called");
        }
        return instance;
    }

    /** The stored app version code, or -1 when none was stored yet. */
    public int getStoredVersion() {
        return prefs.getInt(KEY_VERSION, -1);
    }

    public void setStoredVersion(int version) {
        prefs.edit().putInt(KEY_VERSION, version).apply();
    }
}
