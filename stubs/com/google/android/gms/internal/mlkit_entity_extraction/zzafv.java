// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: a stopwatch (shaded Guava Stopwatch): zzb(ticker) = createStarted, zza(unit) = elapsed.
package com.google.android.gms.internal.mlkit_entity_extraction;

import java.util.concurrent.TimeUnit;

public final class zzafv {
    private final zzaei ticker;
    private final long start;

    private zzafv(zzaei ticker) {
        this.ticker = ticker;
        this.start = ticker.read();
    }

    public static zzafv zzb(zzaei ticker) {
        return new zzafv(ticker);
    }

    public long zza(TimeUnit unit) {
        return unit.convert(ticker.read() - start, TimeUnit.NANOSECONDS);
    }
}
