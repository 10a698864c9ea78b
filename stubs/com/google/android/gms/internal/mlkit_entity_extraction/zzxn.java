// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: once-per-process set-up of the download library: zze(context).
package com.google.android.gms.internal.mlkit_entity_extraction;

import android.content.Context;

public final class zzxn {
    private static volatile Context appContext;

    private zzxn() {
    }

    public static void zze(Context context) {
        if (appContext == null && context != null) {
            Context app = context.getApplicationContext();
            appContext = app == null ? context : app;
        }
    }
}
