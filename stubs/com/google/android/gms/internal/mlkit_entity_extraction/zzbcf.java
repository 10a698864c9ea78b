// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: the analytics logger type that the model manager receives (registry.ModelEventLogger implements it).
package com.google.android.gms.internal.mlkit_entity_extraction;

public interface zzbcf {
}
