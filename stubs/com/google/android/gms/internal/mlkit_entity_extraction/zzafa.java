// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: an optional value (shaded Guava Optional): zzh = of, zzg = fromNullable, zzf = absent.
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzafa {
    private static final zzafa ABSENT = new zzafa(null);

    private final Object value;

    private zzafa(Object value) {
        this.value = value;
    }

    public static zzafa zzh(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return new zzafa(value);
    }

    public static zzafa zzg(Object value) {
        return value == null ? ABSENT : new zzafa(value);
    }

    public static zzafa zzf() {
        return ABSENT;
    }

    public boolean zza() {
        return value != null;
    }

    public Object zzb() {
        if (value == null) {
            throw new IllegalStateException("Optional.get() cannot be called on an absent value");
        }
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof zzafa && java.util.Objects.equals(value, ((zzafa) other).value);
    }

    @Override
    public int hashCode() {
        return value == null ? 0x79a31aac : value.hashCode();
    }

    @Override
    public String toString() {
        return value == null ? "Optional.absent()" : "Optional.of(" + value + ")";
    }
}
