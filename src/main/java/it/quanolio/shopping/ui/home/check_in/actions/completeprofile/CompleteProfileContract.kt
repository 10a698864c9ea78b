package it.quanolio.shopping.ui.home.check_in.actions.completeprofile

import android.app.Activity
import com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting
import com.mateuszkoslacz.moviper.iface.view.ViperView
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.shopping.api.model.action.ActionResult
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig
import it.quanolio.shopping.util.events.AnalyticsEvent
import java.util.Optional

/**
 * VIPER contract of the dialog that asks the guest for one missing profile (demographics) field,
 * opened by the "complete your profile" action.
 */
interface CompleteProfileContract {

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor = getInteractor() ?: CompleteProfileInteractor()

            override fun routing(): Routing = getRouting() ?: CompleteProfileRouting()
        }
    }

    interface View : ViperView {
        val uiEvents: Observable<CompleteProfileEvent>

        fun showDynamicField(dynamicField: DynamicField)

        fun enableSaveButton()
        fun disableSaveButton()

        fun showFieldValidationError(error: String)
        fun hideFieldValidationError()

        /** The card with the field; hidden while the update runs. */
        fun showCardContainer()
        fun hideCardContainer()

        fun showUpdatingLoading()
        fun showUpdatingLongLoading()
        fun showUpdatingSuccess(message: String)
        fun showUpdatingError()

        /** Hides the loading, success and error views. */
        fun hideStatusUI()

        /** Closing the dialog goes back to the actions modal. */
        fun setDismissAsBackToActions()

        /** Closing the dialog only closes it. */
        fun setDismissAsCancel()

        fun dismissDialog()
    }

    interface Interactor : ViperRxInteractor {
        /**
         * Saves the field; the result holds what the action earned, empty when it earned nothing.
         */
        fun updateSingleDemographic(dynamicField: DynamicField): Single<Optional<ActionResult>>

        /** The messages of the field's rules that [newValue] breaks; empty when it is valid. */
        fun getFieldValidationErrors(newValue: String, dynamicField: DynamicField): List<String>
    }

    interface Routing : ViperRxRouting<Activity> {
        fun backToActions(screenEnum: AnalyticsEvent.ScreenEnum)

        fun goToActionRewardSuccessScreen(
            title: String,
            message: String,
            rewardCardConfig: RowRewardCardConfig
        )
    }
}
