package it.quanolio.shopping.ui.more.settings.update

import android.content.Context
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting

/**
 * Routing of an update screen, which can leave the screen it was opened from.
 */
interface BackHandlingRouting<RelatedContext : Context> : ViperRxRouting<RelatedContext> {
    fun goBack()

    fun getRelatedContext(): Context?

    fun isContextAttached(): Boolean
}
