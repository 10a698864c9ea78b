// Stand-in for the Adform tracking SDK's upload-batch type Load (SDK-internal, package unknown; kept as
// `loading` as the project's tracking/ code imports it). Written from the project's callers only.
package loading;

import tracking.AdvertisingIdTask;

/**
 * One pending upload batch. It becomes ready once the advertising id arrives (it is the listener of
 * AdvertisingIdTask); its data is that id.
 */
public class Load implements AdvertisingIdTask.ResultListener {

    public interface Callback {
        void onReady();
    }

    private final Callback callback;
    private String data;
    private boolean ready;

    public Load(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String advertisingId) {
        synchronized (this) {
            data = advertisingId;
            ready = true;
        }
        if (callback != null) {
            callback.onReady();
        }
    }

    public synchronized boolean isReady() {
        return ready;
    }

    public synchronized String getData() {
        return data;
    }
}
