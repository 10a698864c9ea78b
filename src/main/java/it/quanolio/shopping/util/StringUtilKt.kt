/*
 * String helpers for locale-dependent capitalization, default values for null or empty strings,
 * HTML line breaks, accent- and case-insensitive comparison, SHA-256 hex hashing and a star
 * suffix.
 */
package it.quanolio.shopping.util

import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import java.security.MessageDigest
import java.text.Collator
import java.util.Locale

/**
 * Title-cases the first character when [language] is the app's locale
 * and the string contains no upper-case letters.
 */
fun String.capitalizeFor(language: String): String {
    // The app context is read here, so QuanolioApplication must already be initialized.
    val defaultLanguage = QuanolioApplication.appContext.resources.getString(R.string.locale)

    // For example, "apple" becomes "Apple", while "iPhone" stays unchanged because it already has
    // an upper-case letter.
    return if (language == defaultLanguage && !this.containsUpperCase()) {
        titlecaseFirstChar()
    } else {
        this
    }
}

inline fun String?.ifNullOrEmpty(defaultValue: () -> String): String {
    return if (this.isNullOrEmpty()) defaultValue() else this
}

fun String.replaceNewLineForHtmlTag() = this.replace("\n", "<br/>")

fun String.containsUpperCase(): Boolean {
    return find { ch -> ch.isUpperCase() } != null
}

fun String.titlecaseFirstChar(): String =
    replaceFirstChar { it.titlecase() }

/**
 * For example, "Café" and " cafe " compare as equal: both are trimmed first, and primary strength
 * ignores the accent and the case.
 */
fun String.equalsIgnoreMarks(other: String): Boolean {
    // Primary strength ignores accents and case differences
    return Collator.getInstance(Locale.ENGLISH).apply {
        strength = Collator.PRIMARY
    }.compare(this.trim(), other.trim()) == 0
}

/**
 * Each digest byte becomes two lowercase hex digits, so SHA-256 gives a 64-character string.
 */
private fun String.hashString(algo: String) = this.let { input ->
    MessageDigest
        .getInstance(algo)
        .digest(input.toByteArray())
        .fold("") { str, it -> str + "%02x".format(it) }
}

fun String.sha256() = hashString("SHA-256")

fun String.appendStar() = "$this *"
