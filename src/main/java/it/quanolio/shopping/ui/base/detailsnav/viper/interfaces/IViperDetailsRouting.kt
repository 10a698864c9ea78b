package it.quanolio.shopping.ui.base.detailsnav.viper.interfaces

import android.content.Context
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting

interface IViperDetailsRouting : ViperRxRouting<Context> {
    /** The context of the attached view, or null when none is attached. */
    val relatedContext: Context?

    val isContextAttached: Boolean
}
