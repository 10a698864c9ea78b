// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: the synchronous file storage over a list of backends, transforms and monitors.
package com.google.android.gms.internal.mlkit_entity_extraction;

import java.util.List;

public final class zzyb {
    final List backends;
    final List transforms;
    final List monitors;

    public zzyb(List backends, List transforms, List monitors) {
        this.backends = backends;
        this.transforms = transforms;
        this.monitors = monitors;
    }
}
