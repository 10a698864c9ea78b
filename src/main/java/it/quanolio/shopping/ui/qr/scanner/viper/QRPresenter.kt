/*
 * Runs a QR check-in screen by turning the view's event and lifecycle streams into subscriptions
 * when the view attaches. The camera preview and scanner start once camera permission is present;
 * otherwise the permission is requested, and the screen closes if permission is still missing
 * afterwards. A scanned code stops scanning, shows loading and runs the check-in on an io thread.
 * The result is then sent on the main thread to a reward screen, an inline message, a timed
 * progress handoff or an error. isProcessingCode lets only one check-in run at a time, and
 * actionTriggerCards, filled on status-visibility changes, feeds the find-codes navigation.
 */
package it.quanolio.shopping.ui.qr.scanner.viper

import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.domain.action_triggers.IMapActionTriggerToExpandableCardUseCase
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig
import it.quanolio.shopping.ui.home.check_in.actions.qr_progress.compose.Progress
import it.quanolio.shopping.ui.qr.scanner.QRCheckInResult
import it.quanolio.shopping.ui.qr.scanner.QRViewEvents
import it.quanolio.shopping.ui.rows.helper.ViewLifecycleEvent
import it.quanolio.shopping.util.observeOnUi
import it.quanolio.shopping.util.subscribeOnIo
import it.quanolio.shopping.util.subscribeSafe
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class QRPresenter :
        BaseRxPresenter<QRContract.View, QRContract.Interactor, QRContract.Routing>(), KoinComponent {

    /**
     * Resolved lazily through Koin; returns a nullable card for each trigger, and nulls are
     * dropped where it is used.
     */
    private val mapActionTriggerToCard: IMapActionTriggerToExpandableCardUseCase by inject()
    /**
     * Assigned only inside handleStatusVisibilityChanged, so a StatusVisibilityChanged event must
     * have been mapped before a find-codes click reads it, or the lateinit access throws.
     */
    private lateinit var actionTriggerCards: List<CardConfig>

    /**
     * The following [AtomicBoolean] tells us if a code is already being processed or not.
     * <p>
     * It's set to true right before calling [QRContract.Interactor.attemptQRCheckIn] in
     * [stopScanningAndAttemptCheckInOnCodeRead] and it's back set to false in one
     * of the possible paths of that stream.
     * <p>
     * By doing this we can be sure not to spawn more than one check in attempt
     */
    private val isProcessingCode = AtomicBoolean(false)

    /**
     * Ignores the event's payload and asks the interactor again, so the decision always reflects
     * the current permission state.
     */
    private fun handlePermissionRequestResult(viewEvents: Observable<QRViewEvents>): Disposable =
            viewEvents.ofType(QRViewEvents.PermissionUpdated::class.java).subscribeSafe {
                if (interactor.hasCameraPermission()) {
                    startScanningAndPreview()
                } else {
                    routing.closeActivity()
                }
            }

    /**
     * Only three lifecycle events have an effect; any other event falls into the empty else
     * branch.
     */
    private fun lifecycleEventEmitted(lifecycleEvents: Observable<ViewLifecycleEvent>): Disposable =
            lifecycleEvents.subscribeSafe {
                when (it) {
                    ViewLifecycleEvent.AfterOnCreate -> {
                        startScanningOrRequestPermission()
                    }
                    ViewLifecycleEvent.BeforeOnStop -> {
                        interactor.logStopView()
                    }
                    ViewLifecycleEvent.AfterOnStart -> {
                        interactor.logStartView()
                    }
                    else -> {}
                }
            }

    /**
     * Logs the click before starting, then uses the same permission-aware start path as
     * AfterOnCreate.
     */
    private fun startScanningOnRetryClick(viewEvents: Observable<QRViewEvents>): Disposable =
            viewEvents.ofType(QRViewEvents.RetryScanningClicked::class.java)
                    .doOnNext { interactor.logRetryScanningClick() }
                    .subscribeSafe { startScanningOrRequestPermission() }

    private fun startScanningOrRequestPermission() =
            if (interactor.hasCameraPermission()) {
                startScanningAndPreview()
            } else {
                requestCameraPermissions()
            }

    private fun stopScanningAndAttemptCheckInOnCodeRead(
            viewEvents: Observable<QRViewEvents>
    ): Disposable {
        return viewEvents.ofType(QRViewEvents.QRCodeScanned::class.java)
                .filter { !isProcessingCode.getAndSet(true) }
                .doOnNext {
                    // Runs before the switch to the io scheduler, so scanning stops and loading
                    // shows before the network-bound check-in starts.
                    interactor.stopScanning()
                    view?.showLoading()
                }
                .observeOn(Schedulers.io())
                .flatMapSingle { interactor.attemptQRCheckIn(it.code) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Result kinds not listed here are ignored, but they still reach the flag
                    // reset below.
                    when (it) {
                        is QRCheckInResult.SingleSuccess -> handleSingleQrSuccess(it)
                        is QRCheckInResult.MultiProgress -> handleMultiQrProgress(it)
                        is QRCheckInResult.MultiSuccess -> handleMultiQrSuccess(it)
                        is QRCheckInResult.Error -> view?.showError(it.message)
                        else -> {}
                    }
                    // Runs after the result is handled on the main thread, so a new code can start
                    // a check-in only once the previous outcome has been shown or routed.
                    isProcessingCode.set(false)
                }
                .subscribeSafe()
    }

    private fun handleSingleQrSuccess(it: QRCheckInResult.SingleSuccess) {
        // The cache is cleared before logging and navigation, for both single and multi success.
        interactor.clearCache()

        interactor.logEarnedPoints(it.points, it.regionId, it.regionName)

        // A non-null reward opens the dedicated reward screen; otherwise the message is shown
        // inline on this screen.
        if (it.reward != null) {
            routing.goToActionRewardSuccessScreen(
                    title = it.title,
                    message = it.message,
                    reward = it.reward
            )
        } else {
            view?.showSingleQrSuccess(it.message)
        }
    }

    private fun handleMultiQrSuccess(it: QRCheckInResult.MultiSuccess) {
        interactor.clearCache()
        interactor.logEarnedPoints(it.points, it.regionId, it.regionName)

        // Same branching as the single case, but keyed on rewardCardConfig, with the same inline
        // message method as the fallback.
        if (it.rewardCardConfig != null) {
            routing.goToActionRewardSuccessScreen(
                    title = it.title,
                    message = it.message,
                    reward = it.rewardCardConfig
            )
        } else {
            view?.showSingleQrSuccess(it.message)
        }
    }

    private fun handleMultiQrProgress(it: QRCheckInResult.MultiProgress) {
        // The checkmark shows on subscribe and routing waits 2750 ms. For example, progressFrom 2,
        // progressTo 3 and goal 5 animate from 2 to 3 of 5. addSubscription ties this timer to the
        // presenter's other subscriptions.
        addSubscription(
                Observable.timer(2750, TimeUnit.MILLISECONDS)
                        .doOnSubscribe { view?.showCheckmark() }
                        .doOnComplete {
                            routing.closeAndUpdateProgressModal(
                                    actionName = it.actionName,
                                    progress = Progress(
                                            initial = it.progressFrom,
                                            max = it.goal,
                                            animateTo = it.progressTo
                                    ),
                                    cardConfig = it.actionCard
                            )
                        }
                        .subscribeSafe()
        )
    }

    /**
     * Logging runs under subscribeOnIo and navigation runs after observeOnUi, passing the cards
     * cached by the status-visibility stream.
     */
    private fun goToFindCodesOnFindCodeClick(viewEvents: Observable<QRViewEvents>): Disposable =
            viewEvents
                    .ofType(QRViewEvents.FindCodesClicked::class.java)
                    .subscribeOnIo()
                    .doOnNext { interactor.logWhereToFindCodeClick() }
                    .observeOnUi()
                    .subscribeSafe {
                        routing.goToFindCodes(actionTriggerCards)
                    }

    /**
     * Each event refetches the triggers. The button shows only if at least one trigger maps to a
     * card and the status is not visible. For example, 3 triggers where one maps to null give 2
     * cards, and isVisible false gives show = true.
     */
    private fun handleStatusVisibilityChanged(viewEvents: Observable<QRViewEvents>): Disposable =
            viewEvents
                    .ofType(QRViewEvents.StatusVisibilityChanged::class.java)
                    .subscribeOnIo()
                    .flatMapSingle { event ->
                        interactor
                                .actionTriggersWithCodes
                                .subscribeOn(Schedulers.io())
                                .map {
                                    // Replaces the cached list on every event, so the find-codes
                                    // screen receives the most recent mapping.
                                    actionTriggerCards = it.mapNotNull { trigger ->
                                        mapActionTriggerToCard.invoke(trigger, false)
                                    }
                                    actionTriggerCards.isNotEmpty() && !event.isVisible
                                }
                    }
                    .observeOnUi()
                    .subscribeSafe { show ->
                        if (show) {
                            view?.showFindCodesButton()
                        } else {
                            view?.hideFindCodesButton()
                        }
                    }

    /**
     * For each camera provider emitted, both preview and scanning are bound with the same selector
     * read from the interactor.
     */
    private fun startScanningAndPreview() {
        addSubscription(
                interactor.cameraProviderSource.subscribeSafe { cameraProvider ->
                    val cameraSelector = interactor.cameraSelector
                    view?.bindPreviewToLifecycle(cameraProvider, cameraSelector)
                    view?.bindScanningToLifecycle(
                            cameraProvider,
                            cameraSelector,
                            interactor.codeScanner
                    )
                }
        )
    }

    /**
     * The outcome comes back as a PermissionUpdated view event, which
     * handlePermissionRequestResult handles.
     */
    private fun requestCameraPermissions() {
        view?.requestPermissions(
                neededPermissions = interactor.requiredCameraPermissionsList
        )
    }

    /**
     * super.attachView runs first so the view is attached before any stream can reach it. Each
     * stream's disposable goes through addSubscription.
     */
    override fun attachView(view: QRContract.View?) {
        super.attachView(view)

        view?.run {
            listOf(
                    handlePermissionRequestResult(viewEvents),
                    startScanningOnRetryClick(viewEvents),
                    stopScanningAndAttemptCheckInOnCodeRead(viewEvents),
                    goToFindCodesOnFindCodeClick(viewEvents),
                    handleStatusVisibilityChanged(viewEvents)
            ).forEach {
                this@QRPresenter.addSubscription(it)
            }
            // Lifecycle handling reads lifecycleEvents rather than viewEvents, so it is subscribed
            // separately after the five view-event streams.
            this@QRPresenter.addSubscription(lifecycleEventEmitted(lifecycleEvents))
        }
    }

    /**
     * The interactor and routing both come from the factories in QRContract.Module.
     */
    override fun createInteractor() = QRContract.Module.interactor()

    override fun createRouting() = QRContract.Module.routing()
}
