/*
 * Looks up the Google Play advertising id off the main thread and keeps it only when the user has
 * not limited ad tracking. Back on the main thread, onPostExecute replaces an empty result with
 * the SHA-1 of the Android id as uppercase hex before handing it to the listener. The listener is
 * skipped once the task is cancelled, and only the application context is held.
 */
package tracking;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import util.Utils;

/**
 * Fetches the advertising id in the background and falls back to a SHA-1 hash of the Android id.
 */
public class AdvertisingIdTask extends AsyncTask<Object, Integer, String> {

    public interface ResultListener {
        void onResult(String advertisingId);
    }

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private Context context;
    /**
     * May be null; onPostExecute then does nothing, not even the Android id fallback.
     */
    ResultListener listener;

    /**
     * A null context is rejected here rather than when the task runs; a null listener is accepted.
     */
    public AdvertisingIdTask(Context context, ResultListener listener) throws IllegalArgumentException {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null!");
        } else {
            this.context = context.getApplicationContext();
            this.listener = listener;
        }
    }
    /**
     * Each byte becomes two characters, high nibble first; masking with 255 stops sign extension,
     * so byte -1 gives value 255 and "FF" instead of a negative index.
     */
    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];

        for(int i = 0; i < bytes.length; ++i) {
            int value = bytes[i] & 255;
            chars[i * 2] = HEX_DIGITS[value >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[value & 15];
        }

        return new String(chars);
    }

    @Override
    protected String doInBackground(Object[] params) {
        String device_id = null;
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (adInfo != null && !adInfo.isLimitAdTrackingEnabled()) {
                device_id = adInfo.getId();
            }

        } catch (IOException e) {
            Utils.log("Error getting advertising id:" + e.getMessage());
        } catch (GooglePlayServicesNotAvailableException e) {
            Utils.log("Error getting advertising id:" + e.getMessage());
        } catch (GooglePlayServicesRepairableException e) {
            Utils.log("Error getting advertising id:" + e.getMessage());
        }
        return device_id;
    }

    /**
     * Returns null when there is no content resolver or no stored id, otherwise the id hashed to
     * 40 hex characters.
     */
    protected String getAndroidId(Context context) {
        String id = null;
        if(context != null && context.getContentResolver() != null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        if(id == null) {
            return null;
        } else {
            id = sha1(id);
            return id;
        }
    }

    @Override
    protected  void onPostExecute(String result) {
        super.onPostExecute(result);
        if (!isCancelled() && listener != null) {
            if (Utils.isEmpty(result)) {
                result = getAndroidId(context);
            }
            listener.onResult(result);
        }
    }

    /**
     * The text is hashed as UTF-8 bytes; null input, or a missing algorithm or encoding, yields
     * null instead of throwing.
     */
    protected String sha1(String text) {
        String hash = null;
        if (text == null) {
            return null;
        }

        try {
            MessageDigest digester = MessageDigest.getInstance("SHA-1");
            byte[] data = text.getBytes("UTF-8");
            digester.update(data, 0, data.length);
            byte[] digest = digester.digest();
            hash = toHex(digest);

        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        return hash;
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        if (context == null) {
            // Cancelling here makes isCancelled true, so onPostExecute never reaches the listener.
            cancel(true);
        }
    }

}
