// Stand-in for com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions (ML Kit document
// scanner, play-services-mlkit-document-scanner: not served), written from the app's callers.
package com.google.mlkit.vision.documentscanner;

public class GmsDocumentScannerOptions {
    public static final int SCANNER_MODE_FULL = 1;
    public static final int SCANNER_MODE_BASE_WITH_FILTER = 2;
    public static final int SCANNER_MODE_BASE = 3;
    public static final int RESULT_FORMAT_JPEG = 101;
    public static final int RESULT_FORMAT_PDF = 102;

    private final boolean galleryImportAllowed;
    private final int pageLimit;
    private final int[] resultFormats;
    private final int scannerMode;

    private GmsDocumentScannerOptions(Builder b) {
        galleryImportAllowed = b.galleryImportAllowed;
        pageLimit = b.pageLimit;
        resultFormats = b.resultFormats;
        scannerMode = b.scannerMode;
    }

    public boolean isGalleryImportAllowed() { return galleryImportAllowed; }
    public int getPageLimit() { return pageLimit; }
    public int[] getResultFormats() { return resultFormats.clone(); }
    public int getScannerMode() { return scannerMode; }

    public static class Builder {
        private boolean galleryImportAllowed = true;
        private int pageLimit = Integer.MAX_VALUE;
        private int[] resultFormats = {RESULT_FORMAT_JPEG, RESULT_FORMAT_PDF};
        private int scannerMode = SCANNER_MODE_FULL;

        public Builder setGalleryImportAllowed(boolean allowed) {
            galleryImportAllowed = allowed;
            return this;
        }

        public Builder setPageLimit(int pageLimit) {
            if (pageLimit < 1) throw new IllegalArgumentException("Page limit must be at least 1");
            this.pageLimit = pageLimit;
            return this;
        }

        public Builder setResultFormats(int resultFormat, int... moreResultFormats) {
            int[] all = new int[moreResultFormats.length + 1];
            all[0] = resultFormat;
            System.arraycopy(moreResultFormats, 0, all, 1, moreResultFormats.length);
            for (int f : all) {
                if (f != RESULT_FORMAT_JPEG && f != RESULT_FORMAT_PDF) throw new IllegalArgumentException("Unknown result format " + f);
            }
            resultFormats = all;
            return this;
        }

        public Builder setScannerMode(int scannerMode) {
            if (scannerMode < SCANNER_MODE_FULL || scannerMode > SCANNER_MODE_BASE) throw new IllegalArgumentException("Unknown scanner mode " + scannerMode);
            this.scannerMode = scannerMode;
            return this;
        }

        public GmsDocumentScannerOptions build() { return new GmsDocumentScannerOptions(this); }
    }
}
