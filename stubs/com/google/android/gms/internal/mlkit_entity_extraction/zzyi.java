// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: the builder of the app's Android file backend: zzd(context) starts it, zzb() builds it.
package com.google.android.gms.internal.mlkit_entity_extraction;

import android.content.Context;

public final class zzyi {
    private final Context context;

    private zzyi(Context context) {
        this.context = context;
    }

    public static zzyi zzd(Context context) {
        return new zzyi(context);
    }

    public zzvm zzb() {
        return new zzvm(context);
    }
}
