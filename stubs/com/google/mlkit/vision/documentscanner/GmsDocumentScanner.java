// Stand-in for com.google.mlkit.vision.documentscanner.GmsDocumentScanner (ML Kit document scanner,
// not served). The scanner UI is a Google Play services screen that a plain JVM does not have, so the
// start intent is never produced: the task fails with MlKitException.UNAVAILABLE.
package com.google.mlkit.vision.documentscanner;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;

public class GmsDocumentScanner {
    private final GmsDocumentScannerOptions options;

    GmsDocumentScanner(GmsDocumentScannerOptions options) { this.options = options; }

    public GmsDocumentScannerOptions getOptions() { return options; }

    public Task<IntentSender> getStartScanIntent(Activity activity) {
        return Tasks.forException(new MlKitException(
                "The document scanner UI (Google Play services) is not available here", MlKitException.UNAVAILABLE));
    }
}
