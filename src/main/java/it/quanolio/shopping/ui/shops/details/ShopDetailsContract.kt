/*
 * Defines the contract for the shop details screen. View, Interactor and Routing narrow the
 * generic details interfaces to Shop, and Module supplies the interactor and routing that the
 * presenter requests when it is created.
 */
package it.quanolio.shopping.ui.shops.details

import android.content.Context
import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred

import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.base.detailsnav.ViperDetailsView
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsInteractor
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsRouting

import com.mateuszkoslacz.moviper.iface.view.ContextHolder

interface ShopDetailsContract {
    interface View : ViperDetailsView<Shop> {
        override val context: Context

        override val args: Bundle?
    }

    interface Interactor : IViperDetailsInteractor<Shop> {
        override fun attach()

        override fun detach(isFinishing: Boolean)
    }

    interface Routing : IViperDetailsRouting {
        override fun attach(router: ContextHolder)

        override fun detach(isFinishing: Boolean)

        override val relatedContext: Context?

        override val isContextAttached: Boolean
    }

    @StabilityInferred(parameters = 0)
    class Module {
        /**
         * Each accessor returns the instance held by BaseModule when it is non-null. Otherwise it
         * builds a new one on every call and does not store it.
         */
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor {
                return interactor ?: ShopDetailsInteractor()
            }

            override fun routing(): Routing {
                return routing ?: ShopDetailsRouting()
            }
        }
    }
}
