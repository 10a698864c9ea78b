package it.quanolio.shopping.ui.demographics.view.activity

import android.app.Activity
import com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting
import com.mateuszkoslacz.moviper.iface.view.ViperView
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent

/**
 * The demographics questionnaire: one page per profile field the guest has not answered yet.
 */
interface DemographicsContract {

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor = interactor ?: DemographicsInteractor()

            override fun routing(): Routing = routing ?: DemographicsRouting()
        }
    }

    interface View : ViperView {
        fun getUiEvents(): Observable<UiEvent>

        /** Shows the close button only when every field is optional. */
        fun setupToolbar(closable: Boolean)
        fun setupDemographicsPages(fields: List<DynamicField>)
        fun showBottomSheetDialog()
        fun hideNavigation()

        /** Validates the current page's answer; shows the error and answers false when it fails. */
        fun validate(): Boolean

        /** False (with the error shown) when the current page is required and still empty. */
        fun validateRequired(): Boolean
        fun scrollToNextPage()
        fun scrollToKey(key: String)
        fun getAdapterItemCount(): Int
        fun hasRequiredFields(): Boolean
        fun isRequiredFieldAtPosition(position: Int): Boolean
        fun displayLogoutDialog()
        fun displayCloseDialog()
        fun showSkipButton()
        fun hideSkipButton()
        fun showLoading()
        fun hideLoading()

        /** The error dialog with try again and [negativeText]. */
        fun showError(message: String, negativeText: String)
    }

    interface Interactor : ViperRxInteractor {
        fun getDynamicDemographics(): Single<List<DynamicField>>
        fun sendDynamicDemographics(data: Map<String, String>): Single<List<DynamicField>>
        fun refreshGuest(): Single<Unit>
        fun logDemographicsSkipQuestionEvent(key: String)
        fun logDemographicsDoItLaterEvent()
        fun logDemographicsClosedEvent()
        fun logGuestUpdated()
    }

    interface Routing : ViperRxRouting<Activity> {
        /** Leaves the questionnaire for the main screen. */
        fun proceedToActivity()
        fun logOut()
    }
}
