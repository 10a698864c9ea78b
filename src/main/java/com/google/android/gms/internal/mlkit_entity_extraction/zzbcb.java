/*
 * Maps a file group to an EntityExtractionRemoteModel. The group's zzh() value is passed as the
 * model identifier to the builder.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

import com.google.mlkit.nl.entityextraction.EntityExtractionRemoteModel;

public final class zzbcb implements zzaes {
    public final zzbcg zza;

    public zzbcb(zzbcg modelManager) {
        this.zza = modelManager;
    }

    @Override
    public final Object zza(Object obj) {
        return new EntityExtractionRemoteModel.Builder(((zzy) obj).zzh()).build();
    }
}
