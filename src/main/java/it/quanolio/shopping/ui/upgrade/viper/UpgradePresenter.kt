/*
 * Turns the upgrade view's events into analytics calls, navigation and dialogs. attachView sets
 * the subtitle and then subscribes one handler per event type. The flow field is shared state.
 * Sign-up and already-upgraded clicks each set it before the consent dialog opens, and accepting
 * the terms later passes it to the login route. Declining the terms leads to a sign-out
 * confirmation dialog whose negative button signs the user out, while sign-out clicks open that
 * same dialog directly.
 */
package it.quanolio.shopping.ui.upgrade.viper

import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import it.quanolio.shopping.R
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonConfig
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.usecase.IGetStringUseCase
import it.quanolio.shopping.ui.rows.helper.ViewLifecycleEvent
import it.quanolio.shopping.ui.signup.activedirectory.ADLoginConfig
import it.quanolio.shopping.ui.upgrade.UpgradeDialogs
import it.quanolio.shopping.ui.upgrade.UpgradeViewEvents
import it.quanolio.shopping.util.subscribeSafe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UpgradePresenter : BaseRxPresenter<UpgradeContract.View, UpgradeContract.Interactor, UpgradeContract.Routing>(),
    KoinComponent {

    private val getString by inject<IGetStringUseCase>()

    /**
     * Defaults to sign-up, so a terms acceptance that arrives before either button click still
     * routes to the sign-up login.
     */
    private var flow = ADLoginConfig.Flow.B2C_1_SIGNUP

    /**
     * Sets flow before any dialog opens, so a later terms acceptance logs in with sign-in. If
     * consentInfo is null, only the flow change and the log happen.
     */
    private fun alreadyUpgraded(events: Observable<UpgradeViewEvents>): Disposable =
        events.ofType(UpgradeViewEvents.AlreadyUpgradedClicked::class.java)
            .subscribeSafe {
                flow = ADLoginConfig.Flow.B2C_1_SIGNIN
                interactor.logUpgradeSignIn()
                interactor.consentInfo?.let { consentDialogInfo ->
                    routing.goToConsentDialog(consentDialogInfo)
                }
            }

    private fun dialogButtonClicked(events: Observable<UpgradeViewEvents>): Disposable =
        events.ofType(UpgradeViewEvents.DialogButtonClicked::class.java)
            .subscribeSafe {
                // Dispatches on which dialog was answered first and then on the button. The same
                // button type means different actions for the two dialogs.
                when (it.dialogType) {
                    UpgradeDialogs.TERMS -> {
                        when (it.dialogButtonType) {
                            DialogButtonType.Positive -> {
                                interactor.logUpgradeTermsAccept()
                                // Uses whatever flow the last sign-up or already-upgraded click
                                // stored.
                                routing.goToLogin(flow)
                            }
                            DialogButtonType.Negative -> {
                                interactor.logUpgradeTermsDecline()
                                showSignOutConfirmationDialog()
                            }
                        }
                    }
                    UpgradeDialogs.SIGN_OUT_CONFIRMATION -> {
                        when (it.dialogButtonType) {
                            // In this dialog the positive button keeps the points and cancels
                            // sign-out, so nothing beyond the log happens.
                            DialogButtonType.Positive -> interactor.logClickedDeletePointsNo()
                            DialogButtonType.Negative -> {
                                // Logged before signOut so the event is recorded before the logout
                                // call.
                                interactor.logClickedDeletePointsYes()
                                interactor.signOut()
                            }
                        }
                    }
                }
            }

    /**
     * Only AfterOnStart and BeforeOnStop produce log calls. The subscription is made on the IO
     * scheduler, and the work happens in doOnNext because subscribeSafe is given no consumer.
     */
    private fun logStartStopView(lifecycleEvents: Observable<ViewLifecycleEvent>): Disposable =
        lifecycleEvents
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .doOnNext {
                when (it) {
                    ViewLifecycleEvent.AfterOnStart -> interactor.logStartView()
                    ViewLifecycleEvent.BeforeOnStop -> interactor.logStopView()
                    else -> Unit
                }
            }
            .subscribeSafe()

    /**
     * Shared by the terms-decline path and the sign-out click. Nothing is shown if the view is
     * already detached.
     */
    private fun showSignOutConfirmationDialog() {
        view?.updateAlertDialog(
            AlertDialogState.Shown(
                UpgradeDialogs.SIGN_OUT_CONFIRMATION,
                DialogButtonConfig.Shown(
                    getString(R.string.dsc_confirmation_dialog_positive)
                ),
                DialogButtonConfig.Shown(
                    getString(R.string.dsc_confirmation_dialog_negative)
                ),
                getString(R.string.dsc_confirmation_dialog_title),
                getString(R.string.dsc_confirmation_dialog_message),
            )
        )
    }

    /**
     * doOnNext logs the click before the confirmation dialog is shown.
     */
    private fun signOut(events: Observable<UpgradeViewEvents>): Disposable =
        events.ofType(UpgradeViewEvents.SignOutClicked::class.java)
            .doOnNext {
                interactor.logUpgradeSignOut()
            }
            .subscribeSafe {
                showSignOutConfirmationDialog()
            }

    /**
     * Resets flow to sign-up because an earlier already-upgraded click may have switched it to
     * sign-in.
     */
    private fun signUp(events: Observable<UpgradeViewEvents>): Disposable =
        events.ofType(UpgradeViewEvents.SignUpClicked::class.java)
            .subscribeSafe {
                flow = ADLoginConfig.Flow.B2C_1_SIGNUP
                interactor.logUpgradeSignUp()
                interactor.consentInfo?.let { consentDialogInfo ->
                    routing.goToConsentDialog(consentDialogInfo)
                }
            }

    /**
     * super.attachView runs first so that view, interactor and routing are available to the
     * handlers. Each disposable is registered with addSubscription so the base presenter holds it.
     */
    override fun attachView(view: UpgradeContract.View) {
        super.attachView(view)

        setDynamicText()
        // All four UpgradeViewEvents handlers subscribe to the same viewEvents stream, and each
        // one filters for its own event type with ofType.
        listOf(
            signOut(view.viewEvents),
            signUp(view.viewEvents),
            dialogButtonClicked(view.viewEvents),
            alreadyUpgraded(view.viewEvents),
            logStartStopView(view.lifecycleEvents),
        ).forEach(::addSubscription)
    }

    override fun createInteractor(): UpgradeContract.Interactor = UpgradeContract.Module.interactor()

    override fun createRouting(): UpgradeContract.Routing = UpgradeContract.Module.routing()

    /**
     * The subtitle is set once per attach. It is not updated if the organization changes later.
     */
    private fun setDynamicText() {
        view?.setSubtitle(interactor.subtitle)
    }
}
