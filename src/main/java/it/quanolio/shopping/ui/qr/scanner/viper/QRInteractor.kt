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
import it.quanolio.shopping.R
import it.quanolio.shopping.api.quanolio.ConsumerApi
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
import timber.log.Timber

class QRInteractor : BaseRxInteractor(), QRContract.Interactor, KoinComponent {

    private val context: Context by inject()
    private val consumerApi: ConsumerApi by inject()
    private val guestRepository: IGuestRepository by inject()
    private val cacheCleaner: ICacheCleaner by inject()
    private val eventsLogger: IEventsLogger by inject()

    override val requiredCameraPermissionsList: List<String> = listOf(Manifest.permission.CAMERA)

    override val cameraProviderSource: Observable<ProcessCameraProvider>
        get() = Observable.create { emitter ->
            val future = ProcessCameraProvider.getInstance(context)
            future.addListener({
                try {
                    emitter.onNext(future.get())
                    emitter.onComplete()
                } catch (e: Exception) {
                    emitter.tryOnError(e)
                }
            }, ContextCompat.getMainExecutor(context))
        }

    override val cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

    /** One scanner for the whole screen, so stopping it stops what the view has bound. */
    override val codeScanner: QRCodeAnalyzer = QRCodeAnalyzer()

    override val actionTriggersWithCodes: Single<List<ActionTrigger>>
        get() = consumerApi.actionTriggersWithCodes()

    override fun hasCameraPermission(): Boolean = requiredCameraPermissionsList.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    override fun stopScanning() = codeScanner.stop()

    /**
     * Neither the consumer API nor the stand-in server declares a route that takes a scanned
     * code, so a code cannot be checked in: the attempt answers an error telling so.
     */
    override fun attemptQRCheckIn(code: String): Single<QRCheckInResult> =
        Single.fromCallable<QRCheckInResult> {
            val request = QRCheckInRequest(code)
            Timber.w("No endpoint accepts scanned codes, %s not sent", request)
            QRCheckInResult.Error(context.getString(R.string.qr_code_check_in_unavailable))
        }

    override fun clearCache() {
        // The balance changed; rows and rewards may show the new progress or a won reward.
        cacheCleaner.clearCacheByTags(KeyTag.LOYALTY_BALANCE)
        cacheCleaner.expireRowsAndRewardsCache()
    }

    override fun logEarnedPoints(points: Int, regionId: Int?, regionName: String?) =
        eventsLogger.logEarnedPoints(
            amount = points,
            total = guestRepository.getLocalGuest()?.balance ?: points,
            earningType = AnalyticsEvent.EarnedPointsType.QR_CODE,
            regionId = regionId,
            regionName = regionName
        )

    override fun logStartView() = eventsLogger.logScreenStarted(AnalyticsEvent.ScreenEnum.QR_SCANNER)

    override fun logStopView() = eventsLogger.logScreenStopped(AnalyticsEvent.ScreenEnum.QR_SCANNER)

    override fun logRetryScanningClick() = eventsLogger.logClickEvent(AnalyticsEvent.TypeEnum.CLICKED_RETRY_SCANNING)

    override fun logWhereToFindCodeClick() =
        eventsLogger.logClickEvent(AnalyticsEvent.TypeEnum.CLICKED_WHERE_TO_FIND_CODES)
}
