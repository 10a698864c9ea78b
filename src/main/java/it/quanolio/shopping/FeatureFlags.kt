/*
 * Constants the compiler inlines at each use site.
 */
package it.quanolio.shopping

object FeatureFlags {
    const val GOOGLE_SCANNER_ENABLED = true
    const val NEW_LOYALTY_ENABLED = false
    const val BYPASS_PLAY_INTEGRITY_DEBUG = false
}
