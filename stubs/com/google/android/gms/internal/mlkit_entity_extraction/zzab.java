// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: several failures at once (MobileDataDownload AggregateException); zza() lists them.
package com.google.android.gms.internal.mlkit_entity_extraction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class zzab extends Exception {
    private final List<Throwable> failures;

    public zzab(String message, List<? extends Throwable> failures) {
        super(message, failures.isEmpty() ? null : failures.get(0));
        this.failures = Collections.unmodifiableList(new ArrayList<Throwable>(failures));
    }

    public List<Throwable> zza() {
        return failures;
    }
}
