/*
 * Drives the upload loop for track points. onLoadCompleted hands a point to the EventSource and
 * starts the service; onStart creates a fresh Load, gives it to the LoadController and launches an
 * AdvertisingIdTask with that Load as its listener. When the Load calls onReady, onLoadTimer
 * passes its data to the Uploader and schedules runLoad a second later. runLoad uploads the next
 * point, or stops when none is left, and each upload callback marks the point sent, consumes its
 * events and schedules runLoad again.
 */
package tracking;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.ixridor.adformtrackingsdk.TrackPoint;
import com.ixridor.adformtrackingsdk.entities.FBEvent;

import java.util.ArrayList;

import events.TrackEvent;
import loading.Load;
import loading.LoadController;
import storage.SettingsStore;
import upload.UploadConfig;
import upload.Uploader;
import util.NetworkUtils;
import util.Utils;

/**
 * Runs the upload loop: takes track points from the event source and hands them to the uploader.
 */
public class TrackingService extends ScheduledService implements Uploader.Listener {

    public interface EventSource {

        void handleLoaded(TrackPoint trackPoint);

        TrackPoint nextTrackPoint();

        ArrayList<FBEvent> nextEvents();

        void consumeEvents(ArrayList<? extends TrackEvent> events);

        void markSent(TrackPoint trackPoint);
    }

    Context context;

    EventSource source;
    LoadController batchController;
    Uploader uploader;

    AdvertisingIdTask advertisingTask;

    Load pendingLoad;

    Load.Callback loadCallback = new Load.Callback() {
        @Override
        public void onReady() {
            onLoadTimer();
        }
    };

    Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            runLoad();
        }
    };

    public TrackingService(Context context, EventSource source, Handler handler, UploadConfig config) {
        SettingsStore.init(context);
        this.context = context;
        this.source = source;
        uploader = new Uploader(context, this,handler,config);
        // pendingLoad is still null here; onStart supplies the real Load through setLoad.
        batchController = new LoadController(pendingLoad);
    }

    @Override
    protected void onStart() {
        // A new Load on every start keeps callbacks from a previous run apart from this one.
        pendingLoad = new Load(loadCallback);
        batchController.setLoad(pendingLoad);
        try {
            advertisingTask = createLoadTask();
            advertisingTask.execute();
        } catch (IllegalArgumentException e) {
            Utils.logError("Error getting advertisingId. " + e.getMessage());
        }
        batchController.start();
    }

    @Override
    protected void onStop() {
        if (advertisingTask != null) {
            // Cancelling stops the old task from reporting to a Load that is about to be dropped.
            advertisingTask.cancel(true);
        }
        batchController.stop();
        // With pendingLoad cleared, a late onReady from the old Load does nothing in onLoadTimer.
        pendingLoad = null;
    }


    void onLoadEnded(TrackPoint light, ArrayList<? extends TrackEvent> processed) {
        if (light != null) {
            Utils.logInfo("Ending Load: " + light.getType());
        }
        if (source == null) {
            return;
        }
        // markSent is called even when light is null.
        source.markSent(light);
        source.consumeEvents(processed);
        // If the service stopped meanwhile, scheduleTask drops this run and the loop ends.
        scheduleTask(loadRunnable, 1000);
    }

    void onLoadTimer() {
        Load next = pendingLoad;
        if (next != null) {
            uploader.setLoadData(next.getData());
            scheduleTask(loadRunnable, 1000);
        }
    }

    /**
     * Passes the track point to the event source and starts the service.
     *
     * @param handled
     */
    public void onLoadCompleted(TrackPoint handled) {
        if (handled != null && source != null) {
            source.handleLoaded(handled);
            // start only logs if the service is already running, so the point is still handed over
            // without a second start.
            start();
        }
    }


    /**
     * Uploads the next track point, or stops the service when none is left.
     */
    void runLoad() {
        if (source == null) {
            return;
        }
        // The network check runs only when the permission is granted; without it the upload is
        // attempted anyway. When offline it returns without scheduling another runLoad and leaves
        // the service RUNNING.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
                == PackageManager.PERMISSION_GRANTED && !NetworkUtils.isNetworkAvailable(context)) {
            Utils.log("No network connection is available. ");
            return;
        }
        TrackPoint light = source.nextTrackPoint();
        if (light != null) {
            ArrayList<FBEvent> events = null;
            // Only START and REGULAR points carry pending events; others upload with null events.
            if (light.getType() == TrackPoint.Type.START
                    || light.getType() == TrackPoint.Type.REGULAR) {
                events = source.nextEvents();
            }
            Utils.logInfo("Started Load: " + light.getType());
            uploader.upload(light, events);
        } else {
            Utils.log("No more TrackPoints in database. Stopping service.");
            // stop cancels pending tasks and calls onStop, which drops the current Load.
            stop();
        }
    }

    @Override
    public void onLoadFinished(TrackPoint stamped, ArrayList<? extends TrackEvent> processed) {
        // Both upload callbacks share onLoadEnded, so the loop continues the same way for either
        // kind of upload.
        onLoadEnded(stamped,processed);
    }

    @Override
    public void onFbLoadFinished(TrackPoint stamped, ArrayList<FBEvent> processed) {
        onLoadEnded(stamped, processed);
    }

    AdvertisingIdTask createLoadTask() {
        // Must run after onStart assigns pendingLoad, since that Load becomes the task's result
        // listener.
        return new AdvertisingIdTask(context, pendingLoad);
    }

    public void setOptionOne(boolean value) {
        uploader.setOptionOne(value);
    }

    public void setOptionTwo(boolean value) {
        uploader.setOptionTwo(value);
    }

    public void setOptionThree(boolean value) {
        uploader.setOptionThree(value);
    }
}
