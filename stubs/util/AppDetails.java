// Stand-in for the Adform tracking SDK's AppDetails (SDK-internal, package unknown; kept as `util` as the
// project's tracking/ code imports it). Reads the app's own package info; each getter returns its
// argument when the value can't be read.
package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppDetails {

    private final Context context;

    public AppDetails(Context context) {
        this.context = context;
    }

    private PackageInfo packageInfo() {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public int getVersionCode(int defaultValue) {
        PackageInfo info = packageInfo();
        return info == null ? defaultValue : info.versionCode;
    }

    public long getInstallTime(long defaultValue) {
        PackageInfo info = packageInfo();
        return info == null ? defaultValue : info.firstInstallTime;
    }

    public long getUpdateTime(long defaultValue) {
        PackageInfo info = packageInfo();
        return info == null ? defaultValue : info.lastUpdateTime;
    }
}
