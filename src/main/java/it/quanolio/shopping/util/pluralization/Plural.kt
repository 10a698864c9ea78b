package it.quanolio.shopping.util.pluralization

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import it.quanolio.shopping.R
import it.quanolio.shopping.util.resource.IResourceProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Plural forms of the mall's words, from the app's resources.
 */
class Plural {
    companion object : KoinComponent {

        /**
         * Resolved on first call, so Koin must be started before Plural is first used.
         */
        private val resourceProvider: IResourceProvider by inject()

        fun points(pluralType: PluralType): String =
            word(R.plurals.points, R.string.points, pluralType)

        fun minutes(pluralType: PluralType): String =
            word(R.plurals.minutes, R.string.minutes, pluralType)

        /**
         * A counted word takes the quantity form for its count; a non-counted one the plain
         * plural word.
         */
        private fun word(@PluralsRes counted: Int, @StringRes nonCounted: Int, pluralType: PluralType): String =
            when (pluralType) {
                is PluralType.Counted -> resourceProvider.getQuantityString(counted, pluralType.count)
                is PluralType.NonCounted -> resourceProvider.getString(nonCounted)
            }
    }
}
