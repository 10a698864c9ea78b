package it.quanolio.shopping.ui.more

import android.app.Activity
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting
import com.mateuszkoslacz.moviper.iface.view.ViperView
import io.reactivex.Observable
import it.quanolio.shopping.factory.strategies.CustomChangeEmail
import it.quanolio.shopping.factory.strategies.PointExpiryStrategy
import it.quanolio.shopping.factory.strategies.parking.ParkingStrategy
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.more.settings.buttons.ProfileButtonsContract
import it.quanolio.shopping.ui.more.settings.buttons.ProfileButtonsInteractor

/**
 * The More tab: the profile settings, point expiry and parking the strategies configure, and the
 * profile buttons (data archive, deletion, sign out) of [ProfileButtonsContract].
 */
interface MoreContract {

    class Module {
        // Falls back to the default implementations when no instance has been set on the module
        companion object : BaseModule<ProfileButtonsContract.Interactor, Routing>() {
            override fun interactor(): ProfileButtonsContract.Interactor = interactor ?: ProfileButtonsInteractor()

            override fun routing(): Routing = routing ?: MoreRouting()
        }
    }

    interface View : ViperView {
        val uiEvents: Observable<UiEvent>

        fun showItems(items: List<MoreItem>)

        /** Asks whether to send the data archive request; Send emits [MoreEvent.RequestArchiveSendClicked]. */
        fun showRequestArchiveDialog(message: String)

        /**
         * Asks for the confirmation word to be typed; Delete emits [MoreEvent.DeleteProfileConfirmed]
         * with the typed text.
         */
        fun showDeleteProfileDialog(message: String, confirmation: String)

        fun showSignOutDialog()
        fun showMessage(message: String)
        fun showError(message: String)
        fun showLoading()
        fun hideLoading()
    }

    interface Presenter : ViperPresenter<View>

    interface Routing : ViperRxRouting<Activity> {
        fun openChangeEmail(changeEmail: CustomChangeEmail)
        fun openDataSharing()
        fun openPointExpiry(strategy: PointExpiryStrategy)
        fun openParking(strategy: ParkingStrategy)

        /** Opens a mail app with the archive request addressed to the mall's support. */
        fun sendArchiveRequestMail(subject: String, body: String)
    }
}
