/*
 * Declares the view, interactor and routing of the activity pager, and a Module whose companion
 * hands the presenter its interactor and routing.
 */
package it.quanolio.shopping.ui.rows.types.activities.details

import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.base.detailsnav.ViperDetailsView
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsInteractor
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsRouting

interface ActivityDetailsContract {
    interface View : ViperDetailsView<RowItem.Activity>

    /**
     * If this is never called before setupDataObjects, every activity is loaded by id.
     */
    interface Interactor : IViperDetailsInteractor<RowItem.Activity> {
        /**
         * The activities the screen was started with, as the JSON list of its intent.
         */
        fun setSerializedActivities(serializedContent: String?)
    }

    interface Routing : IViperDetailsRouting

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Returns the interactor set on the module when there is one; otherwise it returns a
             * new ActivityDetailsInteractor on every call.
             */
            override fun interactor(): Interactor = interactor ?: ActivityDetailsInteractor()

            /**
             * Same rule as interactor(): the routing set on the module, otherwise a new one.
             */
            override fun routing(): Routing = routing ?: ActivityDetailsRouting()
        }
    }
}
