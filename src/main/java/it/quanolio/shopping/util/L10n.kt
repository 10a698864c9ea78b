package it.quanolio.shopping.util

import androidx.annotation.StringRes

import it.quanolio.shopping.util.resource.IResourceProvider

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object L10n : KoinComponent {
    /**
     * Resolved on first call, so Koin must be started before L10n is first used.
     */
    private val resourceProvider: IResourceProvider by inject()

    /**
     * Provides a translation for a given string resource id.
     *
     * @param resId The string resource id.
     * @return The string associated with the given resource.
     */
    operator fun invoke(@StringRes resId: Int): String {
        return resourceProvider.getString(resId)
    }

    /**
     * Provides a formatted translation for a given string resource id.
     *
     * @param resId The string resource id.
     * @param formatArgs The format arguments to apply on the string resource.
     * @return The string associated with the given resource.
     */
    operator fun invoke(@StringRes resId: Int, vararg formatArgs: Any): String {
        // The spread operator passes the arguments individually rather than as one array argument.
        return resourceProvider.getString(resId, *formatArgs)
    }
}
