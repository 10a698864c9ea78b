// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: a file backend rooted in the app's files directory.
package com.google.android.gms.internal.mlkit_entity_extraction;

import android.content.Context;

import java.io.File;

public final class zzvm {
    final File root;

    public zzvm(Context context) {
        this.root = new File(context.getFilesDir(), "mdd");
    }
}
