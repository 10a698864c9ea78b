// Stand-in for com.google.mlkit.vision.documentscanner.GmsDocumentScanner (ML Kit document scanner,
// not served). The scanner is a camera screen of Google Play services that the app launches through
// the IntentSender given here and that answers the launching activity with its pages. Here that
// screen's part is played in-process: once the app has launched the IntentSender, the picture named
// by the system property scanner.picture is "photographed" as one JPEG page in the app's cache and
// returned (RESULT_OK) to the activity's launcher; with none set, it answers as a user who closed
// the scanner (RESULT_CANCELED, no result).
package com.google.mlkit.vision.documentscanner;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultRegistry;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

public class GmsDocumentScanner {
    /** The system property naming the picture the scanner's camera sees. */
    private static final String PICTURE_PROPERTY = "scanner.picture";

    private final GmsDocumentScannerOptions options;

    GmsDocumentScanner(GmsDocumentScannerOptions options) { this.options = options; }

    public GmsDocumentScannerOptions getOptions() { return options; }

    public Task<IntentSender> getStartScanIntent(Activity activity) {
        TaskCompletionSource<IntentSender> start = new TaskCompletionSource<>();
        // Sending it starts nothing on this host: the screen's part is answer() below.
        Intent screen = new Intent("com.google.mlkit.vision.documentscanner.SCAN").setPackage(activity.getPackageName());
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            start.setResult(PendingIntent.getBroadcast(activity, 0, screen, PendingIntent.FLAG_IMMUTABLE).getIntentSender());
            // Posted after the app's success listener, which launches the IntentSender.
            main.post(() -> answer((ComponentActivity) activity));
        });
        return start.getTask();
    }

    /** The scanner screen's result, to the activity's launcher that is waiting for one. */
    private static void answer(ComponentActivity activity) {
        ActivityResultRegistry registry = activity.getActivityResultRegistry();
        // The request code the app launched with: the registry's state lists the launched keys and their codes.
        Bundle launches = new Bundle();
        registry.onSaveInstanceState(launches);
        List<String> waiting = launches.getStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS");
        List<String> keys = launches.getStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS");
        List<Integer> codes = launches.getIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS");
        if (waiting == null || waiting.isEmpty()) return;
        int requestCode = codes.get(keys.indexOf(waiting.get(waiting.size() - 1)));

        String picture = System.getProperty(PICTURE_PROPERTY);
        Bitmap photo = picture == null ? null : BitmapFactory.decodeFile(picture);
        if (photo == null) {
            registry.dispatchResult(requestCode, Activity.RESULT_CANCELED, null);
            return;
        }
        try {
            File page = File.createTempFile("mlkit_docscan", ".jpg", activity.getCacheDir());
            try (OutputStream out = new FileOutputStream(page)) { photo.compress(Bitmap.CompressFormat.JPEG, 90, out); }
            ArrayList<Uri> pages = new ArrayList<>(List.of(Uri.fromFile(page)));
            registry.dispatchResult(requestCode, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(GmsDocumentScanningResult.EXTRA_PAGES, pages));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
