/*
 * Drives the actions modal of the check-in screen, turning view events and shared action-card
 * clicks into navigation, sign-in prompts and a region check-in scan. attachView subscribes one
 * stream per event type and tells the shared bus the card opened. detachView ends any check-in run
 * before telling the bus it closed. Clicks that need an account pass through a sign-in gate that
 * remembers the event and replays it when an OnSignedIn event arrives. A check-in click stores its
 * long-loading text and walks the permission, location and Bluetooth checks; only then does one
 * timed scan start, and its disposable lives in a bag that is cleared before each new run.
 */
package it.quanolio.shopping.ui.home.check_in.actions.modal.viper

import androidx.annotation.NonNull
import androidx.annotation.VisibleForTesting
import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.action.ActionResult
import it.quanolio.shopping.monitoring.RegionCheckInResult
import it.quanolio.shopping.domain.action_triggers.IMapActionTriggerToExpandableCardUseCase
import it.quanolio.shopping.ui.home.check_in.actions.ActionCardState
import it.quanolio.shopping.ui.home.check_in.actions.ISharedActionCardEventBus
import it.quanolio.shopping.ui.home.check_in.actions.LoyaltyCardEvent
import it.quanolio.shopping.ui.home.check_in.actions.SharedActionCardEvent
import it.quanolio.shopping.ui.home.check_in.actions.TriggerType
import it.quanolio.shopping.ui.home.check_in.actions.modal.ActionsModalEvents
import it.quanolio.shopping.ui.home.check_in.actions.qr_progress.compose.Progress
import it.quanolio.shopping.util.L10n
import it.quanolio.shopping.util.ifNullOrEmpty
import it.quanolio.shopping.util.subscribeSafe
import it.quanolio.shopping.util.titlecaseFirstChar
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

class ActionsModalPresenter(private val screenEnum: AnalyticsEvent.ScreenEnum) :
    BaseRxPresenter<ActionsModalContract.View, ActionsModalContract.Interactor, ActionsModalContract.Routing>(),
    KoinComponent {

    companion object {
        // Check-In Timeout
        const val SCANNING_LOADING_DELAY = 500L
        /**
         * Measured from subscription, like the other two delays: the loading state is shown at 500
         * ms, the long-loading text at 8000 ms, and at 20000 ms an error ends the run.
         */
        const val MAX_EXPECTED_SCANNING_DURATION_MILLIS = 8000L
        const val SCANNING_TERMINATION_THRESHOLD = 20000L
    }

    /**
     * Loading and LongerLoading only update the view; Success and Error are the only states that
     * end a check-in run.
     */
    interface CheckingInState {
        object Loading : CheckingInState
        object LongerLoading : CheckingInState
        data class Success(val result: ActionResult) : CheckingInState
        data class Error(val message: String) : CheckingInState
    }

    private val actionCardEventBus: ISharedActionCardEventBus by inject()

    private val mapActionTriggerToExpandableCard: IMapActionTriggerToExpandableCardUseCase by inject()

    /**
     * Set on each check-in click and read when the 8000 ms state fires, so it stays set while the
     * permission prompts run before the scan starts.
     */
    private var checkInLongLoadingMessage: String? = null

    /**
     * Fixed at receipt scanning, so processQuickAccessButtonClicked always takes the receipt
     * branch.
     */
    private val quickAccess = TriggerType.SCAN_RECEIPT

    /**
     * Holds the last event blocked for want of an account; onSignedIn replays it after sign-in. A
     * later blocked click replaces it.
     */
    private var eventAfterSignIn: LoyaltyCardEvent? = null
    /**
     * The event is typed LoyaltyCardEvent, so only events of that type can be gated and replayed
     * later. When the user is signed out, the action is dropped rather than queued; only the event
     * is kept.
     */
    private fun actionIfSignedInOrSignIn(eventAfterLogin: LoyaltyCardEvent, action: () -> Unit) {
        if (!interactor.isSignedIn()) {
            eventAfterSignIn = eventAfterLogin
            view?.goToSignIn()
            return
        }
        action()
    }

    /**
     * Asks the view to fix the first unmet precondition and returns without scanning. After a
     * permission or location-services prompt, the view's PermissionsUpdated or
     * LocationServicesEnabled event re-enters this check, so the scan starts once every branch
     * above the else passes.
     */
    private fun checkPermissionsAndStartScan() {
        when {
            !interactor.hasRequiredLocationPermissions() -> {
                view?.requestPermissions(interactor.getAllLocationPermissionsList())
            }

            !interactor.isLocationServicesEnabled() -> {
                view?.requestEnablingLocationServices()
            }

            interactor.shouldShowEnableBluetoothPrompt() -> {
                view?.enableBluetooth()
            }

            else -> {
                startScan()
            }
        }
    }

    private val checkInDisposablesBag: CompositeDisposable by inject()
    /**
     * clear disposes every run in the bag but leaves the bag usable, so the next startScan can add
     * to it again; disposing a run also triggers its stopScanning hook.
     */
    private fun clearCheckinDisposableIfNotEmpty() {
        if (checkInDisposablesBag.size() > 0) {
            checkInDisposablesBag.clear()
        }
    }

    override fun attachView(view: ActionsModalContract.View) {
        super.attachView(view)

        // Sent before the UI subscriptions exist, so listeners know the card is open even when the
        // view has no event stream.
        actionCardEventBus.notifyStateChange(ActionCardState.ActionCardOpened)

        // When uiEvents is null, none of these handlers is subscribed and the modal ignores all of
        // its own events.
        view.uiEvents?.run {
            listOf(
                onViewCreated(this),
                clickedPointsInfo(this),
                permissionsUpdated(this),
                locationServicesEnabled(this),
                clickedStatusScanQR(this),
                clickedCloseButton(this),
                clickedQuickAccessButton(this),
                clickedPointHistoryButton(this),
                onSignedIn(this)
            ).forEach { addSubscription(it) }
        }

        // Action-card clicks come from the shared bus rather than the view; a null bus stream
        // means those clicks are never handled here.
        actionCardEventBus.toEventsObservable()?.let {
            addSubscription(onActionClicked(it))
        }
    }

    override fun detachView(isRetained: Boolean) {
        // Pending check-in timers would otherwise keep driving a view that is going away. This
        // runs before super so the run ends while the view is still attached, and before the
        // close is told, so the run's scan has stopped when the main screen scans again.
        clearCheckinDisposableIfNotEmpty()
        actionCardEventBus.notifyStateChange(ActionCardState.ActionCardClosed)

        super.detachView(isRetained)
    }

    @NonNull
    override fun createInteractor(): ActionsModalContract.Interactor {
        return ActionsModalContract.Module.interactor()
    }

    @NonNull
    override fun createRouting(): ActionsModalContract.Routing {
        return ActionsModalContract.Module.routing()
    }

    private fun onViewCreated(uiEvents: Observable<ActionsModalEvents>): Disposable {
        return uiEvents
            .ofType(ActionsModalEvents.OnViewCreated::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { _ ->
                val points = interactor.getPoints()
                // The count is followed by the plural form of points chosen for that count, e.g. 5
                // gives "5 " plus the counted plural for 5.
                val pointsWithMeasure = "$points ${Plural.points(PluralType.Counted(points))}"
                val buttonConfigs = ActionsModalState(
                    pointsText = pointsWithMeasure,
                    infoButton = ActionsModalState.ButtonConfig(
                        getInfoButtonText(),
                        clickEvent = ActionsModalEvents.PointsInfoClick
                    ),
                    closeButton = ActionsModalState.ButtonConfig(
                        L10n(R.string.close),
                        clickEvent = ActionsModalEvents.CloseButtonClick
                    ),
                    quickAccessButton = ActionsModalState.ButtonConfig(
                        "Receipt scanner",
                        clickEvent = ActionsModalEvents.QuickAccessButtonClick
                    ),
                    showTiers = interactor.hasTiers(),
                    showWallet = interactor.hasWallet()
                )

                // The loyalty flag is passed separately from the state, so the view decides which
                // parts of the content to show for it.
                view?.presentContent(buttonConfigs, interactor.isSupportLoyalty())
            }
    }

    /**
     * With loyalty support, the label is the info-about-points string filled with the uncounted
     * plural and title-cased on its first character; otherwise it is the plain info string.
     */
    private fun getInfoButtonText(): String {
        return if (interactor.isSupportLoyalty()) {
            L10n(R.string.info_about_points, Plural.points(PluralType.NonCounted()))
                .titlecaseFirstChar()
        } else {
            L10n(R.string.info)
        }
    }

    private fun clickedPointsInfo(uiEvents: Observable<ActionsModalEvents>): Disposable {
        return uiEvents
            .ofType(ActionsModalEvents.PointsInfoClick::class.java)
            .doOnNext {
                // Logs the click before the hop to the main thread, so the log comes first and
                // routing follows.
                interactor.logPointsInfoClick()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { _ ->
                routing.goToPointsInfo()
            }
    }

    /**
     * The filter drops the event while permissions are still missing, so a denial does not reopen
     * the request prompt in a loop; the full check below still runs the later branches.
     */
    private fun permissionsUpdated(uiEvents: Observable<ActionsModalEvents>): Disposable {
        return uiEvents
            .ofType(ActionsModalEvents.PermissionsUpdated::class.java)
            .subscribeOn(Schedulers.io())
            .filter { interactor.hasRequiredLocationPermissions() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { checkPermissionsAndStartScan() }
    }

    /**
     * Filters on permissions, not on location services; checkPermissionsAndStartScan checks the
     * services again itself and asks once more if they are still off.
     */
    private fun locationServicesEnabled(uiEvents: Observable<ActionsModalEvents>): Disposable {
        return uiEvents
            .ofType(ActionsModalEvents.LocationServicesEnabled::class.java)
            .subscribeOn(Schedulers.io())
            .filter { interactor.hasRequiredLocationPermissions() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { checkPermissionsAndStartScan() }
    }

    private fun clickedCloseButton(uiEvents: Observable<ActionsModalEvents>): Disposable {
        return uiEvents
            .ofType(ActionsModalEvents.CloseButtonClick::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                view?.dismissDialog()
            }
    }

    private fun clickedPointHistoryButton(uiEvents: Observable<ActionsModalEvents>): Disposable {
        return uiEvents
            .ofType(ActionsModalEvents.PointHistoryClick::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                // The click event itself is passed as the event to replay, which onSignedIn
                // matches as PointHistoryClick.
                actionIfSignedInOrSignIn(it) { processPointHistoryButtonClicked() }
            }
    }

    private fun clickedQuickAccessButton(uiEvents: Observable<ActionsModalEvents>): Disposable {
        return uiEvents
            .ofType(ActionsModalEvents.QuickAccessButtonClick::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                actionIfSignedInOrSignIn(it) { processQuickAccessButtonClicked() }
            }
    }

    /**
     * Public so onSignedIn and the gate can run it directly once the user is signed in.
     */
    fun processPointHistoryButtonClicked() {
        routing.goToPointHistory()
    }

    fun processQuickAccessButtonClicked() {
        // The SCAN_QR branch is unreachable while quickAccess stays fixed; any other trigger type
        // does nothing.
        when (quickAccess) {
            TriggerType.SCAN_QR -> {
                view?.goToScanQR()
            }

            TriggerType.SCAN_RECEIPT -> {
                goToScanReceipt()
            }

            else -> {}
        }
    }

    private fun goToScanReceipt() {
        view?.launchGoogleScanner()
    }

    /**
     * Opens the QR scanner without a sign-in check, unlike the action-card SCAN_QR path.
     */
    private fun clickedStatusScanQR(uiEvents: Observable<ActionsModalEvents>): Disposable {
        return uiEvents
            .ofType(ActionsModalEvents.StatusScanQRClick::class.java)
            .doOnNext {
                interactor.logStatusScanQRClicked(screenEnum)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { _ ->
                view?.goToScanQR()
            }
    }

    private fun onActionClicked(uiEvents: Observable<SharedActionCardEvent>): Disposable {
        return uiEvents
            .ofType(SharedActionCardEvent.ActionClicked::class.java)
            .doOnNext {
                // Logged before the sign-in gate, so clicks by signed-out users are recorded too.
                interactor.logClickedActionTrigger(
                    actionTriggerType = it.actionTrigger.type,
                    actionTriggerTitle = it.actionTrigger.title,
                    screen = it.screen
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                actionIfSignedInOrSignIn(it) { processActionClicked(it) }
            }
    }

    private fun onSignedIn(uiEvents: Observable<ActionsModalEvents>): Disposable {
        return uiEvents
            .ofType(ActionsModalEvents.OnSignedIn::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                // Ignores the event if sign-in did not take effect, so the stored event stays for
                // a later OnSignedIn.
                if (!interactor.isSignedIn()) {
                    return@subscribeSafe
                }

                // Only three event kinds are replayed; any other stored event, or null, does
                // nothing. The stored event is not cleared here, so a second OnSignedIn replays it
                // again.
                when (eventAfterSignIn) {
                    is ActionsModalEvents.QuickAccessButtonClick -> {
                        processQuickAccessButtonClicked()
                    }

                    is SharedActionCardEvent.ActionClicked -> {
                        processActionClicked(eventAfterSignIn as SharedActionCardEvent.ActionClicked)
                    }

                    is ActionsModalEvents.PointHistoryClick -> {
                        processPointHistoryButtonClicked()
                    }

                    else -> {}
                }
            }
    }

    /**
     * Chooses what a card click does from its trigger type. Branches that hand off to another
     * screen dismiss this modal first; QR without progress data and receipt scanning keep it open.
     */
    fun processActionClicked(clicked: SharedActionCardEvent.ActionClicked) {
        val actionTrigger = clicked.actionTrigger

        when (actionTrigger.type) {
            TriggerType.SCAN_QR -> {
                // Both goal and progress must be present to show the progress modal; if either is
                // null, the plain QR scanner opens instead.
                if (actionTrigger.goal != null && actionTrigger.progress != null) {
                    view?.dismissDialog()
                    routing.openQRProgressModal(
                        Progress(
                            actionTrigger.progress!!.toInt(),
                            actionTrigger.goal!!.toInt()
                        ),
                        actionTrigger.title, screenEnum,
                        mapActionTriggerToExpandableCard(actionTrigger, true)
                    )
                } else {
                    view?.goToScanQR()
                }
            }

            TriggerType.SCAN_RECEIPT -> {
                goToScanReceipt()
            }

            TriggerType.CHECK_IN -> {
                interactor.logCheckInClick()
                // Uses the trigger's own information text when ifNullOrEmpty finds it set, and
                // otherwise the generic taking-longer string.
                checkInLongLoadingMessage = actionTrigger.information.ifNullOrEmpty {
                    L10n(R.string.taking_longer_check_in)
                }
                checkPermissionsAndStartScan()
            }

            TriggerType.COMPLETE_PROFILE -> {
                view?.dismissDialog()
                // The dialog is already dismissed, so a trigger without a demographic field just
                // closes the modal.
                actionTrigger.demographicField?.let { demographicField ->
                    routing.goToCompleteProfile(demographicField, screenEnum)
                }
            }

            TriggerType.FOLLOW_X_SHOPS -> {
                view?.dismissDialog()
                routing.goToFollowShops(actionTrigger.goal, actionTrigger.title)
            }

            else -> {}
        }
    }

    /**
     * Runs only after checkPermissionsAndStartScan has passed every precondition.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun startScan() {
        interactor.enableBluetooth()
        // Hides the action list so the check-in states below are shown in its place.
        view?.hideActions()
        // Ends any earlier run, which stops its scan, so at most one run and one set of timers is
        // live at a time.
        clearCheckinDisposableIfNotEmpty()
        checkInDisposablesBag.add(startCheckInProcess())
    }

    /**
     * Merges three timers with the check-in results into one state stream. Each state is shown on
     * the main thread; then only Success or Error passes the filter, and firstElement completes
     * after the first of them, which unsubscribes the merge and cancels the remaining timers and
     * results. Example: a result at 10 s shows Loading at 0.5 s and LongerLoading at 8 s, then the
     * result, and the 20 s timeout never fires; a result at 0.3 s is shown with no loading state
     * at all.
     */
    private fun startCheckInProcess(): Disposable {
        val startLoading: Observable<CheckingInState> = Observable.timer(
            SCANNING_LOADING_DELAY, TimeUnit.MILLISECONDS
        ).map { CheckingInState.Loading }

        val startLongerLoading: Observable<CheckingInState> =
            Observable.timer(MAX_EXPECTED_SCANNING_DURATION_MILLIS, TimeUnit.MILLISECONDS)
                .map {
                    CheckingInState.LongerLoading
                }

        val throwTimeoutError: Observable<CheckingInState> =
            Observable.timer(SCANNING_TERMINATION_THRESHOLD, TimeUnit.MILLISECONDS)
                .doOnNext {
                    interactor.logCheckInTimedOut()
                }.map { CheckingInState.Error(L10n(R.string.toast_beacon_not_found)) }

        // Maps each region result to a terminal state, so the first check-in result, success or
        // failure, ends the run.
        val scanningObservable = interactor.observeCheckIns()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { checkInEvent ->
                when (checkInEvent) {
                    is RegionCheckInResult.Success -> CheckingInState.Success(checkInEvent.result)
                    is RegionCheckInResult.Error -> CheckingInState.Error(checkInEvent.message)
                }
            }

        // Unsubscribe from check-in when triggered the first of threshold or check-in result
        return Observable.merge(
            startLoading, startLongerLoading, throwTimeoutError, scanningObservable
        ).subscribeOn(Schedulers.io())
            .doOnSubscribe {
                // Scanning starts only on subscription, so it begins together with the three
                // timers.
                interactor.startScanning()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { checkInState ->
                when (checkInState) {
                    is CheckingInState.Error -> {
                        showError(checkInState.message)
                    }

                    CheckingInState.Loading -> {
                        view?.showCheckInLoading()
                    }

                    CheckingInState.LongerLoading -> {
                        // Shows the message stored at the check-in click, which may be null if no
                        // check-in click set it.
                        view?.showCheckInLongLoading(checkInLongLoadingMessage)
                    }

                    is CheckingInState.Success -> {
                        interactor.logCheckInSuccess()
                        // A result with a reward leaves the modal for the reward screen; without
                        // one, the success message is shown inside the modal.
                        if (checkInState.result.reward != null) {
                            view?.dismissDialog()
                            routing.goToActionRewardSuccessScreen(
                                checkInState.result.title, checkInState.result.message,
                                checkInState.result.reward
                            )
                        } else {
                            view?.showCheckInSuccess(checkInState.result.message)
                        }
                    }
                }
            }
            .observeOn(Schedulers.io())
            .filter { state ->
                state is CheckingInState.Success || state is CheckingInState.Error
            }
            .doOnNext { _ ->
                interactor.stopScanning()
            }
            .firstElement()
            .ignoreElement()
            .doOnDispose {
                // Covers runs ended from outside, by startScan or detachView clearing the bag,
                // which never reach the stopScanning call after the filter.
                interactor.stopScanning()
            }
            .subscribeSafe()
    }

    /**
     * Passes whether QR is enabled along with the message, for both scan errors and the timeout
     * error.
     */
    private fun showError(message: String) {
        view?.showError(interactor.isQREnabled(), message)
    }
}
