// Stand-in for ML Kit entity extraction's internal model analytics logger (obfuscated in the
// com.google.mlkit:entity-extraction AAR, which is not served; package kept as `registry`, as the project's
// mlkit_entity_extraction files import it). A plain stand-in: the events go to the Android log instead of
// ML Kit's analytics service.
package registry;

import android.util.Log;

import com.google.android.gms.internal.mlkit_entity_extraction.zzafa;
import com.google.android.gms.internal.mlkit_entity_extraction.zzbcf;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.nl.entityextraction.EntityExtractionRemoteModel;

import java.util.List;

public class ModelEventLogger implements zzbcf {

    private static final String TAG = "ModelEventLogger";

    public ModelEventLogger() {
    }

    public void logDeleted(EntityExtractionRemoteModel model, zzafa result, long elapsedMs) {
        Log.i(TAG, "deleted " + name(model) + ": " + result + " in " + elapsedMs + " ms");
    }

    public void logDownloadStarted(EntityExtractionRemoteModel model, DownloadConditions conditions) {
        Log.i(TAG, "download started " + name(model) + " wifi=" + conditions.isWifiRequired()
                + " charging=" + conditions.isChargingRequired());
    }

    public void logDownloadCompleted(EntityExtractionRemoteModel model, DownloadConditions conditions,
            zzafa status, List<Integer> errorCodes, long elapsedMs) {
        Log.i(TAG, "download completed " + name(model) + ": " + status + " errors=" + errorCodes
                + " in " + elapsedMs + " ms");
    }

    public void logIsDownloaded(EntityExtractionRemoteModel model, zzafa status, long elapsedMs) {
        Log.i(TAG, "is downloaded " + name(model) + ": " + status + " in " + elapsedMs + " ms");
    }

    private static String name(EntityExtractionRemoteModel model) {
        return model == null ? "null" : model.getModelIdentifier();
    }
}
