package it.quanolio.shopping.ui.shops

/**
 * Links stored by the mall (shop websites, the parking page) are often typed without a scheme
 * ("www.shop.it"); Uri.parse then gives a relative uri that no browser opens. rectify trims the
 * link and puts "https://" in front when it names no scheme.
 */
object UrlRectifier {

    private val schemePattern = Regex("^[a-zA-Z][a-zA-Z0-9+.-]*:")

    fun rectify(url: String): String {
        val trimmed = url.trim()
        return when {
            trimmed.isEmpty() -> trimmed
            schemePattern.containsMatchIn(trimmed) -> trimmed
            // Protocol-relative links ("//host/path") only lack the scheme.
            trimmed.startsWith("//") -> "https:$trimmed"
            else -> "https://$trimmed"
        }
    }
}
