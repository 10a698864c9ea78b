// Stand-in for the Adform tracking SDK's Uploader (SDK-internal, package unknown; kept as `upload` as the
// project's tracking/ code imports it). A plain local stand-in for the vendor upload: nothing goes over
// the network; each upload is reported back to the listener on the handler as finished.
package upload;

import android.content.Context;
import android.os.Handler;

import com.ixridor.adformtrackingsdk.TrackPoint;
import com.ixridor.adformtrackingsdk.entities.FBEvent;

import java.util.ArrayList;

import events.TrackEvent;

public class Uploader {

    public interface Listener {
        void onLoadFinished(TrackPoint trackPoint, ArrayList<? extends TrackEvent> events);

        void onFbLoadFinished(TrackPoint trackPoint, ArrayList<FBEvent> events);
    }

    private final Context context;
    private final Listener listener;
    private final Handler handler;
    private final UploadConfig config;
    private volatile String loadData;
    private volatile boolean optionOne;
    private volatile boolean optionTwo;
    private volatile boolean optionThree;

    public Uploader(Context context, Listener listener, Handler handler, UploadConfig config) {
        this.context = context;
        this.listener = listener;
        this.handler = handler;
        this.config = config;
    }

    public void setLoadData(String data) {
        loadData = data;
    }

    public String getLoadData() {
        return loadData;
    }

    public void setOptionOne(boolean value) {
        optionOne = value;
    }

    public void setOptionTwo(boolean value) {
        optionTwo = value;
    }

    public void setOptionThree(boolean value) {
        optionThree = value;
    }

    /** Reports the point (and its events, if any) as uploaded. */
    public void upload(final TrackPoint trackPoint, final ArrayList<FBEvent> events) {
        Runnable done = new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (events != null) {
                    listener.onFbLoadFinished(trackPoint, events);
                } else {
                    listener.onLoadFinished(trackPoint, new ArrayList<TrackEvent>());
                }
            }
        };
        if (handler != null) {
            handler.post(done);
        } else {
            done.run();
        }
    }
}
