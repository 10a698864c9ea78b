/*
 * Records in two static fields, shared by the whole process, where the current activity was opened
 * from: another app's package seen through getCallingActivity, or an app link read from the launch
 * intent with the AppLinks helper. detectSource recomputes both fields and getSourceLabel formats
 * them, so fromAppLink true with package "x" gives "Applink(x)", and neither set gives
 * "Unclassified".
 */
package tracking;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.bolts.AppLinks;

/**
 * Records which app or app link opened the current activity.
 */
public class ReferrerTracker {

    static String referrerPackage;
    static boolean fromAppLink;

    /**
     * Any context that is not an Activity clears both fields.
     */
    public static void detectSource(Context context) {
        if ((context instanceof Activity)) {
            checkActivityReferrer((Activity) context);
        } else {
            reset();
        }
    }

    public static String getSourceLabel() {
        String label = fromAppLink?"Applink":"Unclassified";
        if (referrerPackage != null) {
            label += "(" + referrerPackage + ")";}
        return label;
    }

    private static void reset() {
        referrerPackage = null;
        fromAppLink = false;
    }

    protected static void checkActivityReferrer(Activity activity) {
        ComponentName callingActivity = activity.getCallingActivity();
        if (callingActivity != null) {
            String callingPackage = callingActivity.getPackageName();
            // A call from the app's own package counts as no external referrer.
            if (callingPackage.equals(activity.getPackageName())) {
                reset();
            } else {
                fromAppLink = false;
                referrerPackage = callingPackage;
            }
        } else {
            Intent intent = activity.getIntent();
            if ((intent == null)
                    || (intent.getBooleanExtra("_fbSourceApplicationHasBeenSet", false))) {
                reset();
            } else {
                Bundle applinkData = AppLinks.getAppLinkData(intent);
                if (applinkData == null) {
                    reset();
                } else {
                    fromAppLink = true;
                    Bundle refererData = applinkData.getBundle("referer_app_link");
                    // An app link without referer data still counts as an app link, but has no
                    // package and leaves the intent unmarked.
                    if (refererData == null) {
                        referrerPackage = null;
                    } else {
                        referrerPackage = refererData.getString("package");
                        intent.putExtra("_fbSourceApplicationHasBeenSet", true);
                    }
                }
            }
        }
    }
}
