package it.quanolio.shopping.ui.demographics.view.fragment

import android.app.Activity
import com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting
import com.mateuszkoslacz.moviper.iface.view.ViperView
import io.reactivex.Observable
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent

/**
 * One page of the demographics questionnaire: it asks for the field with its key and shows it.
 */
interface DemographicsFragmentContract {

    class Module {
        // Falls back to the default implementations when no instance has been set on the module
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor = interactor ?: DemographicsFragmentInteractor()

            override fun routing(): Routing = routing ?: DemographicsFragmentRouting()
        }
    }

    interface View : ViperView {
        val uiEvents: Observable<UiEvent>

        /**
         * Null when no field has the requested key.
         */
        fun setData(field: DynamicField?)
    }

    interface Interactor : ViperRxInteractor {
        fun logScreenViewStartEvent(key: String)
        fun logScreenViewStopEvent(key: String)
    }

    interface Routing : ViperRxRouting<Activity>
}
