// Stand-in for com.google.mlkit.vision.documentscanner.GmsDocumentScanning (ML Kit document scanner,
// not served): the entry point that hands out a scanner for the given options.
package com.google.mlkit.vision.documentscanner;

public final class GmsDocumentScanning {
    private GmsDocumentScanning() {}

    public static GmsDocumentScanner getClient(GmsDocumentScannerOptions options) {
        if (options == null) throw new NullPointerException("options");
        return new GmsDocumentScanner(options);
    }
}
