package com.google.android.gms.internal.mlkit_entity_extraction;

import records.ModelRecord;

/**
 * Only the group's zzh() value is carried into the record.
 */
public final class zzbcb implements zzaes {
    public final zzbcg zza;

    public zzbcb(zzbcg modelManager) {
        this.zza = modelManager;
    }

    @Override
    public final Object zza(Object obj) {
        return new ModelRecord.Builder(((zzy) obj).zzh()).build();
    }
}
