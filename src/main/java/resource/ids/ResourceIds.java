/*
 * Holds one int constant, assigned once in a static initializer.
 */
package resource.ids;

public final class ResourceIds {

    static {
        // Android resource id
        resourceId = 2131100459;
    }

    public static final int resourceId;
}
