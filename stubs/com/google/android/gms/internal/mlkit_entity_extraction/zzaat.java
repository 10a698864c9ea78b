// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: the file downloader used by MobileDataDownload.
package com.google.android.gms.internal.mlkit_entity_extraction;

import java.util.concurrent.Executor;

public final class zzaat {
    final Executor executor;
    final zzyb fileStorage;
    final zzabr urlEngine;

    zzaat(Executor executor, zzyb fileStorage, zzabr urlEngine) {
        this.executor = executor;
        this.fileStorage = fileStorage;
        this.urlEngine = urlEngine;
    }
}
