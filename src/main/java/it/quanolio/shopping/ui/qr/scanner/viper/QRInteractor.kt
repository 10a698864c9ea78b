/*
 * Supports the scanner screen with camera access, the check-in call, cache clearing and analytics,
 * resolving its collaborators from Koin. The camera provider arrives through a one-shot
 * Observable, the back camera is fixed, and one QRCodeAnalyzer lives as long as the interactor.
 * attemptQRCheckIn saves the guest the server returns, then turns the answer into one of four
 * QRCheckInResult cases; failures become an Error result instead of failing the Single.
 * logEarnedPoints reads the balance of that saved guest.
 */
package it.quanolio.shopping.ui.qr.scanner.viper

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.domain.action_triggers.IMapActionTriggerToExpandableCardUseCase
import it.quanolio.shopping.domain.reward.IMapRewardToItemCardUseCase
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.repository.ICacheCleaner
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.ui.home.check_in.actions.ActionTrigger
import it.quanolio.shopping.ui.qr.scanner.QRCheckInRequest
import it.quanolio.shopping.ui.qr.scanner.QRCheckInResult
import it.quanolio.shopping.ui.qr.scanner.QRCodeAnalyzer
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class QRInteractor : BaseRxInteractor(), QRContract.Interactor, KoinComponent {

    /**
     * Each by inject() resolves on first access, not at construction.
     */
    private val context: Context by inject()
    private val consumerApi: ConsumerApi by inject()
    private val guestRepository: IGuestRepository by inject()
    private val cacheCleaner: ICacheCleaner by inject()
    private val eventsLogger: IEventsLogger by inject()
    private val mapRewardToCard: IMapRewardToItemCardUseCase by inject()
    private val mapTriggerToCard: IMapActionTriggerToExpandableCardUseCase by inject()

    override val requiredCameraPermissionsList: List<String> = listOf(Manifest.permission.CAMERA)

    /**
     * This is a getter, so every read builds a new Observable. Each subscription calls getInstance
     * again and emits once when the future completes.
     */
    override val cameraProviderSource: Observable<ProcessCameraProvider>
        get() = Observable.create { emitter ->
            val future = ProcessCameraProvider.getInstance(context)
            // The listener runs on the main executor, so the provider is emitted on the main
            // thread, where CameraX lifecycle binding has to happen.
            future.addListener({
                try {
                    emitter.onNext(future.get())
                    emitter.onComplete()
                } catch (e: Exception) {
                    // tryOnError skips the global RxJava error handler if the subscriber has
                    // already disposed.
                    emitter.tryOnError(e)
                }
            }, ContextCompat.getMainExecutor(context))
        }

    override val cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

    /** One scanner for the whole screen, so stopping it stops what the view has bound. */
    override val codeScanner: QRCodeAnalyzer = QRCodeAnalyzer()

    /**
     * A getter, so every read calls the API method again.
     */
    override val actionTriggersWithCodes: Single<List<ActionTrigger>>
        get() = consumerApi.actionTriggersWithCodes()

    /**
     * True only when every listed permission is granted; with this one-item list, that means
     * CAMERA alone.
     */
    override fun hasCameraPermission(): Boolean = requiredCameraPermissionsList.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    override fun stopScanning() = codeScanner.stop()

    /**
     * A trigger without a goal pays each code at once; one with a goal reports its progress until
     * the last code completes it. A refused code answers the server's message.
     */
    override fun attemptQRCheckIn(code: String): Single<QRCheckInResult> =
        consumerApi.qrCheckIn(QRCheckInRequest(code))
            .doOnSuccess { guestRepository.setLocalGuest(it.guest) }
            .map<QRCheckInResult> { response ->
                val trigger = response.actionTrigger
                // Cases are checked in order, so a trigger without a goal is a SingleSuccess even
                // if it is marked completed.
                val goal = trigger.goal
                when {
                    goal == null -> QRCheckInResult.SingleSuccess(
                        response.title, response.message, response.amount, null, null, mapRewardToCard(trigger.reward)
                    )
                    // A finished goal reports the response's title, message, amount and reward
                    // card, in the same way as the single case.
                    trigger.completed -> QRCheckInResult.MultiSuccess(
                        response.title, response.message, response.amount, null, null, mapRewardToCard(trigger.reward)
                    )
                    else -> {
                        // Example: goal 5 with progress 3 passes 2 and 3. A missing progress
                        // becomes 0, and maxOf keeps the first value at 0 rather than -1.
                        val progress = trigger.progress ?: 0
                        QRCheckInResult.MultiProgress(
                            trigger.title, goal, maxOf(progress - 1, 0), progress, mapTriggerToCard(trigger, false)
                        )
                    }
                }
            }
            .onErrorReturn { QRCheckInResult.Error(it.getNetworkError().message) }

    override fun clearCache() {
        // The balance changed; rows and rewards may show the new progress or a won reward.
        cacheCleaner.clearCacheByTags(KeyTag.LOYALTY_BALANCE)
        cacheCleaner.expireRowsAndRewardsCache()
    }

    /**
     * total is the balance of the locally stored guest, which attemptQRCheckIn updates on success;
     * with no stored guest, it falls back to the points just earned.
     */
    override fun logEarnedPoints(points: Int, regionId: Int?, regionName: String?) =
        eventsLogger.logEarnedPoints(
            amount = points,
            total = guestRepository.getLocalGuest()?.balance ?: points,
            earningType = AnalyticsEvent.EarnedPointsType.QR_CODE,
            regionId = regionId,
            regionName = regionName
        )

    /**
     * Start and stop are both logged against the QR_SCANNER screen.
     */
    override fun logStartView() = eventsLogger.logScreenStarted(AnalyticsEvent.ScreenEnum.QR_SCANNER)

    override fun logStopView() = eventsLogger.logScreenStopped(AnalyticsEvent.ScreenEnum.QR_SCANNER)

    /**
     * Each click is logged with its own click type, and nothing else happens here.
     */
    override fun logRetryScanningClick() = eventsLogger.logClickEvent(AnalyticsEvent.TypeEnum.CLICKED_RETRY_SCANNING)

    override fun logWhereToFindCodeClick() =
        eventsLogger.logClickEvent(AnalyticsEvent.TypeEnum.CLICKED_WHERE_TO_FIND_CODES)
}
