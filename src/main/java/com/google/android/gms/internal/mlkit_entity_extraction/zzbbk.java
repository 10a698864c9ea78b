/*
 * The second step of the model manager's startup chain. zzbcg's constructor runs zzbbu first and
 * passes its Boolean here. When that flag is true, this step requests a file group for the name of
 * every spec in ModelSpec.REGISTRY, calling zzl once per name.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

import android.util.Log;

import java.util.Iterator;

import registry.ModelSpec;

public final class zzbbk implements zzanq {
    public final zzbcg zza;

    public zzbbk(zzbcg modelManager) {
        this.zza = modelManager;
    }

    @Override
    public final zzapd zza(Object obj) {
        zzbcg modelManager = this.zza;
        Boolean initialized = (Boolean) obj;
        Log.i("MddModelManager", "modelRegister initialized: ".concat(String.valueOf(initialized)));
        // A false flag returns at once, wrapping false with zzaot.zzh, so no file group is
        // requested and the registry is never read.
        if (!initialized) {
            return zzaot.zzh(Boolean.valueOf(false));
        }
        // Names are collected first so the zzahb.zzb call below can map each one through zzl.
        zzahu fileGroupNames = new zzahu();
        Iterator iterator = ((zzahy) ModelSpec.REGISTRY.zzc()).listIterator(0);
        while (iterator.hasNext()) {
            fileGroupNames.zze(((ModelSpec) iterator.next()).getName());
        }
        // Registers a file group for every known model spec.
        return zzaot.zzb(zzahb.zzb(fileGroupNames.zzh(), name -> modelManager.zzl((String) name))).zza(zzbbv.zza, zzapk.zzb());
    }
}
