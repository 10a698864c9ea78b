package it.quanolio.shopping.ui.signup

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.model.auth.Session
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import it.quanolio.shopping.repository.IGuestRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent

/**
 * Handles login for users without phone number.
 *
 * @param showLoading Callback to show loading state
 * @param hideLoading Callback to hide loading state
 * @param showError Callback to show error message
 * @param loginRequest Function that creates the login request
 * @param onLoginSuccess Callback when login succeeds
 */
internal class NoPhoneLoginHandler(
    private val showLoading: () -> Unit,
    private val hideLoading: () -> Unit,
    private val showError: (Throwable) -> Unit,
    private val loginRequest: () -> Single<Session>,
    private val onLoginSuccess: () -> Unit,
) : KoinComponent {

    private val guestRepository: IGuestRepository by inject()
    private val quanolioApi: IQuanolioApi by inject()
    private val consumerApi: ConsumerApi by inject()

    /**
     * Anonymous-to-guest conversion runs as soon as this is called, even if the result is never
     * subscribed. The result never errors: failures go to showError, then onErrorComplete
     * completes.
     */
    fun performLogin(): Completable {
        // Converti l'utente anonimo in ospite
        LoginHelpers.convertAnonymousUserToGuest(consumerApi, guestRepository)

        // loginRequest() builds the Single at call time; it is subscribed later, on the io
        // scheduler.
        return loginRequest()
            .subscribeOn(Schedulers.io())
            .doOnSuccess { session ->
                // save token
                AuthFacade.newSession(session)
                // The session is stored before the guest refresh, so it stays saved even if the
                // refresh fails.
                LoginHelpers.clearHomeTabData()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showLoading() }
            .flatMap {
                // fetch guest data
                guestRepository.refreshGuest()
                    .subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { error ->
                hideLoading()
                showError(error)
            }
            .doOnSuccess { guest ->
                hideLoading()
                // localGuest may be null; its id is then passed as null.
                LoginHelpers.updateSubscriptionsOfLoggedInUser(
                    quanolioApi,
                    guestRepository.localGuest?.id,
                    KoinJavaComponent.get(IShopSubscriptionsManager::class.java),
                )
                // Reached only when both the login and the guest refresh succeed.
                onLoginSuccess()
            }
            .toCompletable()
            .onErrorComplete()
    }
}
