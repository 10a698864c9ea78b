/*
 * Drives an Active Directory sign-in screen by turning the view's event stream into four
 * independent subscriptions, each filtered to one event type. Creating the view shows a progress
 * dialog, fetches the auth configuration and hands it to routing to launch the authorization
 * request. The returned result then goes through token exchange, session creation and guest update
 * before routing onward. A failed result or a pressed error dialog leads back or to sign-out. Work
 * runs on the IO scheduler, and view updates in the authentication pipeline are moved back to the
 * main thread.
 */
package it.quanolio.shopping.ui.signup.activedirectory.viper

import androidx.compose.runtime.internal.StabilityInferred
import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.R
import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonConfig
import it.quanolio.shopping.domain.common.model.Dismissed
import it.quanolio.shopping.domain.common.model.ProgressDialogState
import it.quanolio.shopping.ui.signup.activedirectory.ADLoginConfig
import it.quanolio.shopping.ui.signup.activedirectory.ADLoginViewEvents
import it.quanolio.shopping.util.L10n
import it.quanolio.shopping.util.subscribeSafe
import org.koin.core.component.KoinComponent

@StabilityInferred(parameters = 0)
class ADLoginPresenter(
    val flow: ADLoginConfig.Flow
) : BaseRxPresenter<ADLoginContract.View, ADLoginContract.Interactor, ADLoginContract.Routing>(),
    KoinComponent {

    /**
     * Chains the calls in order, each needing the previous output: the auth response becomes a
     * token, the token a session, and the final value is the demographics flag passed to routing.
     * Because of retry(), an error is shown in a dialog and the chain resubscribes instead of
     * terminating, so a later result can still sign in.
     */
    private fun performAuthentication(events: Observable<ADLoginViewEvents>): Disposable =
        events.ofType(ADLoginViewEvents.OnActivityResult::class.java)
            .observeOn(Schedulers.io())
            .flatMapSingle { interactor.performTokenRequest(it.authResponse).subscribeOn(Schedulers.io()) }
            .flatMapSingle { interactor.postSessions(it).subscribeOn(Schedulers.io()) }
            .map { interactor.updateSession(it) }
            .flatMapSingle { interactor.updateGuest() }
            .flatMapSingle { interactor.hasUnsetDemographicsFields().subscribeOn(Schedulers.io()) }
            .doOnNext { interactor.clearHomeTabCache() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                // Dismisses the progress dialog opened by loadConfig before the network error
                // message is displayed.
                hideLoadingDialog()
                showErrorDialog(it.getNetworkError().message)
            }
            .doOnNext {
                hideLoadingDialog()
                // Tracking starts only after the session, guest and cache steps have all
                // succeeded.
                interactor.startTracking()
                routing.proceedToActivity(it)
            }
            .retry()
            .subscribe()

    /**
     * Call the interactor to get the auth configuration
     */
    private fun loadConfig(events: Observable<ADLoginViewEvents>): Disposable =
        events.ofType(ADLoginViewEvents.OnViewCreated::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { showLoadingDialog() }
            .observeOn(Schedulers.io())
            .flatMapSingle { interactor.getAdAuthConfig(flow) }
            .subscribeSafe(
                { routing.goToAuthorizationRequest(it) },
                { routing.goBack() }
            )

    /**
     * Dismisses the progress dialog still open from loadConfig, then leaves the screen without
     * attempting authentication.
     */
    private fun onActivityResultErrorGoBack(events: Observable<ADLoginViewEvents>): Disposable =
        events.ofType(ADLoginViewEvents.OnActivityResultError::class.java)
            .subscribeSafe {
                hideLoadingDialog()
                routing.goBack()
            }

    /**
     * Acknowledging the error dialog shown by performAuthentication signs the user out.
     */
    private fun onErrorSignOut(events: Observable<ADLoginViewEvents>): Disposable =
        events.ofType(ADLoginViewEvents.OnErrorDialogPressed::class.java)
            .subscribeSafe {
                interactor.signOut()
            }

    /**
     * Attach the view to the presenter and link the relations
     */
    override fun attachView(view: ADLoginContract.View?) {
        // Each pipeline calls getViewEvents separately, and its Disposable is registered through
        // addSubscription; nothing is subscribed when view is null.
        super.attachView(view)
        view?.run {
            loadConfig(getViewEvents())
                .also { addSubscription(it) }
            performAuthentication(getViewEvents())
                .also { addSubscription(it) }
            onActivityResultErrorGoBack(getViewEvents())
                .also { addSubscription(it) }
            onErrorSignOut(getViewEvents())
                .also { addSubscription(it) }
        }
    }

    /**
     * Show an error dialog when the network fails
     */
    private fun showErrorDialog(error: String?) = view?.let {
        // Uses the ERROR dialog id, an OK button and the given message, which may be null.
        it.updateAlertDialog(
            AlertDialogState.Shown(
                ADLoginDialogs.ERROR,
                DialogButtonConfig.Shown(text = L10n(R.string.ok)),
                title = L10n(R.string.error_occurred),
                message = error
            )
        )
    }

    private fun hideLoadingDialog() = view?.updateProgressDialog(Dismissed)

    private fun showLoadingDialog() = view?.updateProgressDialog(ProgressDialogState.Shown)

    /**
     * @return the presenter routing
     */
    override fun createRouting(): ADLoginContract.Routing = ADLoginContract.Module.routing()

    /**
     * @return the presenter interactor
     */
    override fun createInteractor(): ADLoginContract.Interactor = ADLoginContract.Module.interactor()
}
