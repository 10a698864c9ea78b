/*
 * A stateless predicate shared through a single instance. It accepts a file group only when its
 * state is zzx.DOWNLOADED.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzbcd implements zzaff {
    public static final zzbcd zza = new zzbcd();

    private zzbcd() {
    }

    @Override
    public final boolean zza(Object obj) {
        zzy fileGroup = (zzy) obj;
        int ignored = zzbcg.zzc;
        return fileGroup.zzf() == zzx.DOWNLOADED;
    }
}
