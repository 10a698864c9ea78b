/*
 * Resolves localized text: a plain string resource, one filled with format arguments, or a plural
 * word in the form a plural type picks.
 */
package it.quanolio.shopping.domain.common.usecase

import androidx.annotation.StringRes
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.pluralization.PluralWord

/**
 * Localized strings and plural words.
 */
interface IGetStringUseCase {
    operator fun invoke(@StringRes resId: Int): String

    operator fun invoke(@StringRes resId: Int, vararg formatArgs: Any): String

    operator fun invoke(word: PluralWord, pluralType: PluralType): String
}
