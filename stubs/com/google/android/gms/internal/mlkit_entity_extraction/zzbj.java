// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: download conditions of a file group (MobileDataDownload DownloadConditions proto); zza() starts a builder.
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzbj {
    final int networkPolicy;

    zzbj(int networkPolicy) {
        this.networkPolicy = networkPolicy;
    }

    public static zzbg zza() {
        return new zzbg();
    }

    /** 1 = wifi only, 2 = any network. */
    public int zzb() {
        return networkPolicy;
    }
}
