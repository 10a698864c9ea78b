// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: MobileDataDownload. A plain local stand-in for the download service: it keeps the registered file groups and their states in memory; downloading a registered group marks it DOWNLOADED (nothing is fetched).
package com.google.android.gms.internal.mlkit_entity_extraction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class zzes {
    private final zzape executor;
    private final Map<String, zzx> groups = new LinkedHashMap<>();

    zzes(zzeu builder) {
        this.executor = builder.executor;
    }

    /** addFileGroup: registers the group (kept as it is if already known); yields true. */
    public zzapd zza(zzaa request) {
        return executor.zza(() -> {
            synchronized (groups) {
                if (!groups.containsKey(request.groupName)) {
                    groups.put(request.groupName, zzx.PENDING);
                }
            }
            return Boolean.TRUE;
        });
    }

    /** downloadFileGroup: yields the downloaded group, or fails with zzbp if it was never added. */
    public zzapd zzb(zzbr request) {
        return executor.zza(() -> {
            synchronized (groups) {
                if (!groups.containsKey(request.groupName)) {
                    throw new zzbp(zzbp.Code.GROUP_NOT_FOUND_ERROR,
                            "File group not found: " + request.groupName);
                }
                groups.put(request.groupName, zzx.DOWNLOADED);
                return new zzy(request.groupName, zzx.DOWNLOADED);
            }
        });
    }

    /** getFileGroup: yields the group, or null if it is unknown. */
    public zzapd zzc(zzby request) {
        return executor.zza(() -> {
            synchronized (groups) {
                zzx status = groups.get(request.groupName);
                return status == null ? null : new zzy(request.groupName, status);
            }
        });
    }

    /** getFileGroupsByFilter: every group, or only the downloaded ones. */
    public zzapd zzd(zzca request) {
        return executor.zza(() -> {
            List<zzy> result = new ArrayList<>();
            synchronized (groups) {
                for (Map.Entry<String, zzx> entry : groups.entrySet()) {
                    if (request.includeAllGroups || entry.getValue() == zzx.DOWNLOADED) {
                        result.add(new zzy(entry.getKey(), entry.getValue()));
                    }
                }
            }
            return result;
        });
    }

    /** maintenance: nothing is cached on disk here, so there is nothing to clean up. */
    public zzapd zze() {
        return executor.zza(() -> null);
    }

    /** removeFileGroup: forgets the group; yields true. */
    public zzapd zzf(zzfu request) {
        return executor.zza(() -> {
            synchronized (groups) {
                groups.remove(request.groupName);
            }
            return Boolean.TRUE;
        });
    }
}
