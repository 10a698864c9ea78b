// Stand-in for ML Kit entity extraction's internal helper that builds the MobileDataDownload file-group key
// of a model (obfuscated in the com.google.mlkit:entity-extraction AAR, which is not served; package kept as
// `registry`, as the project's mlkit_entity_extraction files import it). Written from those callers only.
package registry;

public class FileGroupKeyBuilder {

    public FileGroupKeyBuilder() {
    }

    /** The file-group key of the model with this identifier. */
    public static String forName(String name) {
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("model name is empty");
        }
        return name;
    }
}
