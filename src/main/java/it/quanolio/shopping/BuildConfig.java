package it.quanolio.shopping;

/**
 * Build constants of the app module.
 */
public final class BuildConfig {
    /**
     * Release build: debug-only helpers (form prefills) stay off.
     */
    public static final boolean DEBUG = false;

    private BuildConfig() {
    }
}
