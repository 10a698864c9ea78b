package it.quanolio.shopping

/**
 * Process-wide switches.
 */
object GlobalConfig {

    /**
     * Set by plain JVM unit tests that create the Application without wanting the SDKs, Koin and
     * tracking started. Nothing in the app sets it, so a normal run always starts fully.
     */
    @JvmStatic
    @Volatile
    var inUnitTest: Boolean = false

    @JvmStatic
    fun isInUnitTest(): Boolean = inUnitTest
}
