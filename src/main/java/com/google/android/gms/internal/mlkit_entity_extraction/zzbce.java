/*
 * The callback attached to the startup chain in zzbcg's constructor. On success it logs the
 * Boolean registration result, on failure it logs the throwable. It changes no state.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

import android.util.Log;

final class zzbce implements zzaon {

    zzbce(zzbcg modelManager) {
    }

    @Override
    public final void zzb(Object obj) {
        String valueOf = String.valueOf((Boolean) obj);
        Log.i("MddModelManager", valueOf.length() != 0 ? "File groups registered: ".concat(valueOf) : new String("File groups registered: "));
    }

    @Override
    public final void zza(final Throwable th) {
        Log.i("MddModelManager", "Failed to register file groups.", th);
    }
}
