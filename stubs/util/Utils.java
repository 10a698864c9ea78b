// Stand-in for the Adform tracking SDK's Utils helpers (SDK-internal, package unknown; kept as `util` as
// the project's tracking/ code imports it). Written from the project's callers only.
package util;

import android.util.Log;

public final class Utils {

    private static final String TAG = "AdformTracking";

    private Utils() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logInfo(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
