// Stand-in for the Adform tracking SDK's facade AdformTrackingSdk (vendor SDK, not on Maven Central; package
// as renamed in this project). A plain local stand-in: it keeps the SDK state and queues track points in
// memory instead of sending them to Adform's servers.
package com.ixridor.adformtrackingsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdformTrackingSdk {

    private static String appName;
    private static boolean enabled = true;
    private static boolean started;
    private static boolean resumed;
    private static int trackingId;
    private static Context context;
    private static final List<TrackPoint> pending = new ArrayList<>();

    private AdformTrackingSdk() {
    }

    public static synchronized void setAppName(String name) {
        appName = name;
    }

    public static synchronized String getAppName() {
        return appName;
    }

    public static synchronized void setEnabled(boolean value) {
        enabled = value;
    }

    public static synchronized boolean isEnabled() {
        return enabled;
    }

    /** Starts tracking once; later calls are ignored, as with the SDK. A START point is queued. */
    public static synchronized void startTracking(Context ctx, int id) {
        if (started || !enabled) {
            return;
        }
        started = true;
        trackingId = id;
        context = ctx == null ? null : ctx.getApplicationContext();
        TrackPoint start = new TrackPoint(id, TrackPoint.Type.START);
        start.setAppName(appName);
        pending.add(start);
    }

    public static synchronized boolean isTracking() {
        return started;
    }

    public static synchronized int getTrackingId() {
        return trackingId;
    }

    public static synchronized void onResume(Context ctx) {
        if (ctx != null && context == null) {
            context = ctx.getApplicationContext();
        }
        resumed = true;
    }

    public static synchronized void onPause() {
        resumed = false;
    }

    public static synchronized boolean isResumed() {
        return resumed;
    }

    /** Queues the point while tracking is enabled; a point without an app name gets the SDK's one. */
    public static synchronized void sendTrackPoint(TrackPoint trackPoint) {
        if (trackPoint == null || !enabled) {
            return;
        }
        if (trackPoint.getAppName() == null) {
            trackPoint.setAppName(appName);
        }
        pending.add(trackPoint);
    }

    /** The track points queued so far, oldest first. */
    public static synchronized List<TrackPoint> getPendingTrackPoints() {
        return Collections.unmodifiableList(new ArrayList<>(pending));
    }
}
