/*
 * Defines the contract for changing the account email, built on the Moviper VIPER interfaces.
 * Module hands out the interactor and routing, and ChangeEmailState models the screen's states
 * from loading through code entry to success or error. The View renders those states and errors
 * and exposes a stream of UI events. The Interactor sends the change request, confirms it to
 * obtain an updated Guest, which saveGuest can store, checks an email address and logs the
 * screen's start and stop. Routing binds navigation and back handling to an Activity.
 */
package it.quanolio.shopping.ui.change_email

import android.content.Context
import android.os.Bundle

import io.reactivex.Single

import it.quanolio.shopping.api.errors.NetworkError
import it.quanolio.shopping.api.model.RequestChangeEmail
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.more.settings.update.BackHandlingRouting
import it.quanolio.shopping.ui.more.settings.update.UpdateView

import com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor

import com.mateuszkoslacz.moviper.iface.view.ContextHolder

import io.reactivex.Observable

interface ChangeEmailContract {

    class Module {

        companion object : BaseModule<Interactor, Routing>() {

            override fun interactor(): Interactor {
                // Returns the interactor held in BaseModule when one is set; otherwise it creates
                // a new ChangeEmailInteractor on each call.
                return interactor ?: ChangeEmailInteractor()
            }

            override fun routing(): Routing {
                // Same fallback as interactor(), using ChangeEmailRouting.
                return routing ?: ChangeEmailRouting()
            }

        }

    }

    sealed class ChangeEmailState {
        object Loading : ChangeEmailState()
        data class EnterCode(val email: String) : ChangeEmailState()
        object Success : ChangeEmailState()
        data class NetworkError(val error: Throwable) : ChangeEmailState()
        /**
         * Keeps the email and the previously typed code along with the error, so the code screen
         * can be shown again with what the user entered.
         */
        data class CodeError(
            val error: Throwable,
            val email: String,
            val prevCode: String
        ) : ChangeEmailState()
        /**
         * A separate type from NetworkError, matching the View's split between showInitialError
         * and showFinalError.
         */
        data class InitialError(val error: Throwable) : ChangeEmailState()
    }

    interface View : UpdateView {
        fun setState(state: ChangeEmailState)

        fun showValidationError(errorRes: Int)

        fun showInitialError(error: NetworkError)

        fun showFinalError(error: NetworkError)

        fun hideLoading()

        fun showLoading()

        fun clearError()

        override fun getContext(): Context

        override fun getArgs(): Bundle?
        fun clearEmail()

        /**
         * Stream of UI events from the view.
         */
        val uiEvents: Observable<UiEvent>

    }

    interface Interactor : ViperRxInteractor {
        fun saveGuest(guest: Guest)

        /**
         * Only completion or failure matters here. Confirmation returns the resulting Guest.
         */
        fun changeEmail(requestChangeEmail: RequestChangeEmail): Single<Unit>
        fun confirmEmailChange(requestChangeEmail: RequestChangeEmail): Single<Guest>

        fun logScreenStart()
        fun logScreenStopped()

        /**
         * Nullable, so callers must handle the case where no current email is available.
         */
        fun getCurrentEmail(): String?

        fun verifyEmail(email: String): Boolean

        override fun attach()
        override fun detach(isFinishing: Boolean)
    }

    /**
     * Routing is tied to an Activity through BackHandlingRouting.
     */
    interface Routing : BackHandlingRouting<android.app.Activity> {
        override fun attach(router: ContextHolder)

        override fun detach(isFinishing: Boolean)

        override fun getRelatedContext(): Context?

        override fun isContextAttached(): Boolean
    }

}
