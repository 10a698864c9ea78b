/*
 * Binds the generic details view, interactor and routing interfaces to VoucherDetails. The Module
 * companion supplies implementations through BaseModule.
 */
package it.quanolio.shopping.ui.vouchers.details

import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.base.detailsnav.ViperDetailsView
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsInteractor
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsRouting

interface VoucherDetailsContract {
    interface View : ViperDetailsView<VoucherDetails>
    interface Interactor : IViperDetailsInteractor<VoucherDetails>
    interface Routing : IViperDetailsRouting
    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Returns the interactor already stored in BaseModule. While none is stored, it builds
             * a new one on every call, because the new instance is never saved.
             */
            override fun interactor(): Interactor = interactor ?: VoucherDetailsInteractor()
            override fun routing(): Routing = routing ?: VoucherDetailsRouting()
        }
    }
}
