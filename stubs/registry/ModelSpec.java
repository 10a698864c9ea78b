// Stand-in for ML Kit entity extraction's internal registry of supported models (obfuscated in the
// com.google.mlkit:entity-extraction AAR, which is not served; package kept as `registry`, as the
// project's mlkit_entity_extraction files import it). Written from those callers: REGISTRY.zzc() lists the
// specs and getName() is a spec's model identifier (= its download file-group name).
package registry;

import com.google.android.gms.internal.mlkit_entity_extraction.zzahu;

import java.util.List;

public final class ModelSpec {

    /** The models ML Kit entity extraction supports, one per language (EntityExtractorOptions). */
    public static final Registry REGISTRY = new Registry(
            "arabic", "chinese", "dutch", "english", "french", "german", "italian", "japanese",
            "korean", "polish", "portuguese", "russian", "spanish", "thai", "turkish");

    private final String name;

    private ModelSpec(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "ModelSpec{" + name + "}";
    }

    /** The list of known model specs. */
    public static final class Registry {
        private final List<?> specs;

        Registry(String... names) {
            zzahu builder = new zzahu();
            for (String name : names) {
                builder.zze(new ModelSpec(name));
            }
            this.specs = builder.zzh();
        }

        /** Every registered spec, as an immutable list. */
        public List<?> zzc() {
            return specs;
        }
    }
}
