/*
 * Replaces "[POINTS=n]" with the counted plural of n and a bare "[POINTS]" with the non-counted
 * plural.
 */
package it.quanolio.shopping.util

import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType

val String.replacePointPlaceholders: String
    get() = replace("""\[POINTS=\d+]""".toRegex()) {
        // For example, "[POINTS=5]" yields 5, which is passed as PluralType.Counted(5).
        val countedPoint = """\d+""".toRegex().find(it.value)?.value?.toInt() ?: 0

        Plural.points(PluralType.Counted(countedPoint))
    }.replace("[POINTS]", Plural.points(PluralType.NonCounted()))
