/*
 * Decides when to ask for an in-app review and shows it through the Play review API, using dates
 * and flags kept in SharedPrefs. registerFirstLaunch stores the first launch date.
 * shouldShowDialog combines that date with the guest's balance and the crash and already-shown
 * flags. showInAppReviewDialog sets the already-shown flag after the review flow ends, which
 * blocks later prompts.
 */
package it.quanolio.shopping.util;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import it.quanolio.shopping.api.model.guest.Guest;
import it.quanolio.shopping.sdk.util.QuanolioTime;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class Ratings {

    public Ratings() {
    }

    /**
     * Writes only when no date is stored yet, so the first recorded launch is never overwritten.
     */
    public void registerFirstLaunch() {
        String previouslyStoredOpenAppDate =
                SharedPrefs.getString(SharedPrefs.Key.FIRST_LAUNCH);
        if (previouslyStoredOpenAppDate == null) {
            SharedPrefs.put(SharedPrefs.Key.FIRST_LAUNCH,
                    QuanolioTime.prettyTime(Calendar.getInstance()));
        }
    }

    /**
     * Example: with a balance of 45, no crash flag, no shown flag and a first launch stored
     * yesterday, this returns true; if the first launch was today, or the balance is 29, it
     * returns false.
     */
    public boolean shouldShowDialog(Guest guest) {
        boolean hasFirstLaunchAppToday;
        String firstOpenString = SharedPrefs.getString(SharedPrefs.Key.FIRST_LAUNCH);
        if (firstOpenString != null) {
            try {
                Date onStart = new Date();
                Date firstOpen = QuanolioTime.dateFromPrettyTimestring(firstOpenString);
                hasFirstLaunchAppToday = QuanolioTime.isSameDay(onStart, firstOpen);
            } catch (ParseException e) {
                // An unreadable stored date is treated as not today, so it does not block the
                // prompt.
                e.printStackTrace();
                hasFirstLaunchAppToday = false;
            }
        } else {
            hasFirstLaunchAppToday = false;
        }
        boolean hasBeginConditions = guest.getBalance() >= 30
                && !SharedPrefs.getBoolean(SharedPrefs.Key.HAS_CRASHED)
                && !SharedPrefs.getBoolean(SharedPrefs.Key.HAS_SHOWN_RATINGS);
        return hasBeginConditions && !hasFirstLaunchAppToday;
    }

    public void showInAppReviewDialog(Activity activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // The shown flag is set only when the review request succeeds; if the request fails,
        // nothing is stored and a later call can try again.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    // Mark the ratings as shown regardless of the flow's outcome
                    hasShown();
                });
            }
        });
    }

    /**
     * Once set, shouldShowDialog returns false for good, because nothing in this class clears the
     * flag.
     */
    private void hasShown() {
        SharedPrefs.put(SharedPrefs.Key.HAS_SHOWN_RATINGS, true);
    }

}
