/*
 * Starts the ML Kit document scanner through an activity-result launcher and reads the captured
 * image path back from its result.
 */
package it.quanolio.shopping.ui.receipt.tools

import android.app.Activity

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest

import com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions
import com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions.RESULT_FORMAT_JPEG
import com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions.SCANNER_MODE_BASE
import com.google.mlkit.vision.documentscanner.GmsDocumentScanning
import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult

/**
 * Sets up a single-page JPEG scan in base mode with gallery import turned off. The start intent
 * arrives asynchronously and is launched from the success listener.
 */
fun ActivityResultLauncher<IntentSenderRequest>.launchGoogleScanner(activity: Activity) {
    val options = GmsDocumentScannerOptions.Builder()
        .setGalleryImportAllowed(false)
        .setPageLimit(1)
        .setResultFormats(RESULT_FORMAT_JPEG)
        .setScannerMode(SCANNER_MODE_BASE)
        .build()

    val scanner = GmsDocumentScanning.getClient(options)
    scanner.getStartScanIntent(activity).addOnSuccessListener { intentSender ->
        val request = IntentSenderRequest.Builder(intentSender).build()

        launch(request)
    }
}

/**
 * Returns only the path part of the first scanned page's URI, or null when the result or its pages
 * are null.
 */
fun ActivityResult.getScanningResultImagePath(): String? =
    GmsDocumentScanningResult.fromActivityResultIntent(data).let {
        it?.pages?.get(0)?.imageUri?.path
    }
