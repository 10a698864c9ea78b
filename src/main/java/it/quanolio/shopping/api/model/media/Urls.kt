package it.quanolio.shopping.api.model.media

data class Urls(
    val original: String,
    val large: String?,
    val mobile: String?,
    val thumbnail: String?
) {
    companion object {
        /**
         * Sizes are empty strings rather than null, so mobileOrFallback returns empty mobile.
         */
        fun placeholder() = Urls(
            original = "",
            large = "",
            mobile = "",
            thumbnail = ""
        )
    }

    // Two Urls are equal when their original URLs match; the other sizes are ignored.
    override fun equals(other: Any?): Boolean {
        return try {
            original == (other as? Urls)?.original
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Hashes only original to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return try {
            original.hashCode()
        } catch (_: Exception) {
            -1
        }
    }
}
