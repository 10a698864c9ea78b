package it.quanolio.shopping.util

/**
 * Bit flags held in an Int (e.g. the system UI visibility flags).
 */
object BitFlagsUtil {
    fun isFlagSet(flags: Int, flag: Int): Boolean = flags and flag == flag

    fun setFlag(flags: Int, flag: Int): Int = flags or flag

    fun unsetFlag(flags: Int, flag: Int): Int = flags and flag.inv()
}
