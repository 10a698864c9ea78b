// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: the builder of file-group download conditions (DownloadConditions.Builder): zza sets the network policy, zzw builds.
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzbg {
    private int networkPolicy;

    zzbg() {
    }

    public zzbg zza(int networkPolicy) {
        this.networkPolicy = networkPolicy;
        return this;
    }

    public Object zzw() {
        return new zzbj(networkPolicy);
    }
}
