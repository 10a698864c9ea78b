/*
 * Compares the app's version code with the one saved in SettingsStore to decide whether this
 * launch is a fresh download, an update or neither. Both change branches save the current version,
 * so each change is reported only once.
 */
package tracking;

import android.content.Context;

import com.ixridor.adformtrackingsdk.TrackPoint;

import storage.SettingsStore;
import util.AppDetails;

public class VersionControl {

    private final AppDetails store;

    protected int currentVersion;
    protected SettingsStore prefs;

    public VersionControl(Context context, AppDetails store) throws IllegalArgumentException {
        if (context == null) {
            throw new IllegalArgumentException("Version control needs context to work properly");
        } else {
            this.store = store;
            SettingsStore.init(context);
            prefs = SettingsStore.getInstance();
            // The version is read once here, so checkVersion compares against the value from
            // construction time.
            currentVersion = store.getVersionCode(0);
        }
    }

    public TrackPoint.Type checkVersion() {
        TrackPoint.Type state = null;
        if (prefs.getStoredVersion() == -1) {
            // no version stored yet: first run
            prefs.setStoredVersion(currentVersion);
            // With no stored version, the gap between install and update times decides: install
            // 1000 and update 15000 give 14000 >= 10000, so UPDATE, while equal times give
            // DOWNLOAD.
            if (isExpired()) {
                // update
                state = TrackPoint.Type.UPDATE;

            } else {
                // download
                state = TrackPoint.Type.DOWNLOAD;
            }

        } else {

            int savedVersion = prefs.getStoredVersion();
            // An equal or lower saved version returns null and leaves the stored value as it is.
            if (savedVersion < currentVersion) {
                // update
                state = TrackPoint.Type.UPDATE;
                prefs.setStoredVersion(currentVersion);
            }
        }
        return state;
    }

    protected boolean isExpired() {
        // at least ten seconds between the two times
        long creationTIme = store.getInstallTime(0L);
        long deteceTime = store.getUpdateTime(0L);
        // Both times default to 0 when unavailable, so a missing pair gives a gap of 0 and counts
        // as not expired.
        return deteceTime - creationTIme >= 10000;
    }
}
