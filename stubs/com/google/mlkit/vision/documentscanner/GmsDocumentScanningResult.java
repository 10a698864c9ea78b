// Stand-in for com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult (ML Kit document
// scanner, not served): reads the scanned pages out of the scanner activity's result intent, where
// they travel as a list of image Uris under EXTRA_PAGES.
package com.google.mlkit.vision.documentscanner;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GmsDocumentScanningResult {
    public static final String EXTRA_PAGES = "extra_scanning_result_pages";

    /** One scanned page, stored as an image file. */
    public static class Page {
        private final Uri imageUri;

        Page(Uri imageUri) { this.imageUri = imageUri; }

        public Uri getImageUri() { return imageUri; }
    }

    private final List<Page> pages;

    private GmsDocumentScanningResult(List<Page> pages) { this.pages = pages; }

    /** The scanned pages, or null when the result holds none. */
    public List<Page> getPages() { return pages; }

    /** Null when the intent is null or carries no scanning result. */
    public static GmsDocumentScanningResult fromActivityResultIntent(Intent intent) {
        if (intent == null) return null;
        ArrayList<Uri> uris = intent.getParcelableArrayListExtra(EXTRA_PAGES);
        if (uris == null) return null;
        List<Page> pages = new ArrayList<>();
        for (Uri u : uris) pages.add(new Page(u));
        return new GmsDocumentScanningResult(pages.isEmpty() ? null : Collections.unmodifiableList(pages));
    }
}
