/*
 * Resolves user-facing text: string resources, plain or formatted, through the resource provider,
 * and plural words through the Plural helpers for a given plural type.
 */
package it.quanolio.shopping.domain.common.usecase

import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.pluralization.PluralWord
import it.quanolio.shopping.util.resource.IResourceProvider

class GetStringUseCase(private val resourceProvider: IResourceProvider): IGetStringUseCase {

    override fun invoke(resId: Int): String = resourceProvider.getString(resId)

    override fun invoke(resId: Int, vararg formatArgs: Any): String {
        // The spread passes each argument separately; without it the whole array would fill a
        // single placeholder.
        return resourceProvider.getString(resId, *formatArgs)
    }

    override fun invoke(word: PluralWord, pluralType: PluralType): String =
        when (word) {
            PluralWord.Points -> Plural.points(pluralType)
            PluralWord.Minutes -> Plural.minutes(pluralType)
        }

}
