/*
 * Declares the three roles of the scanner screen. The View emits user and lifecycle events and
 * shows what it is told. The Interactor owns camera access, the shared QRCodeAnalyzer, the
 * check-in call, cache clearing and analytics. The Routing leaves the screen for result, reward
 * and find-codes screens. The presenter the activity creates sits between them. Module hands out
 * the Interactor and Routing, returning instances BaseModule already holds and otherwise creating
 * QRInteractor and QRRouting.
 */
package it.quanolio.shopping.ui.qr.scanner.viper

import android.app.Activity
import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting
import com.mateuszkoslacz.moviper.iface.view.ContextHolder
import com.mateuszkoslacz.moviper.iface.view.ViperView
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig
import it.quanolio.shopping.ui.home.check_in.actions.ActionTrigger
import it.quanolio.shopping.ui.home.check_in.actions.qr_progress.compose.Progress
import it.quanolio.shopping.ui.qr.scanner.QRCheckInResult
import it.quanolio.shopping.ui.qr.scanner.QRCodeAnalyzer
import it.quanolio.shopping.ui.qr.scanner.QRViewEvents
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsSource

interface QRContract {

    interface View : ViperView, ILifeCycleEventsSource {
        /**
         * Everything the user does on the screen leaves the View only through this stream.
         */
        val viewEvents: Observable<QRViewEvents>

        /**
         * Declared non-null, so implementations must always return a Context.
         */
        override fun getContext(): Context

        /** Shows the camera image. */
        fun bindPreviewToLifecycle(cameraProvider: ProcessCameraProvider, cameraSelector: CameraSelector)

        /** Feeds the camera frames to [codeScanner] and starts it; read codes come back as view events. */
        fun bindScanningToLifecycle(
            cameraProvider: ProcessCameraProvider,
            cameraSelector: CameraSelector,
            codeScanner: QRCodeAnalyzer
        )

        /**
         * The answer arrives later as QRViewEvents.PermissionUpdated, not as a return value.
         */
        fun requestPermissions(neededPermissions: List<String>)

        fun showLoading()

        /**
         * In the activity, the error state is the only one that shows the retry button.
         */
        fun showError(message: String)

        fun showSingleQrSuccess(message: String)

        /** The code counted toward a multi-code action. */
        fun showCheckmark()

        /**
         * Separate from the status panel: showing or hiding the panel leaves this button as it is.
         */
        fun showFindCodesButton()

        fun hideFindCodesButton()
    }

    interface Interactor : ViperRxInteractor {
        override fun attach()

        override fun detach(retainInstance: Boolean)

        /**
         * Checked as a whole by hasCameraPermission and passed as is to View.requestPermissions.
         */
        val requiredCameraPermissionsList: List<String>

        /** Emits the camera provider once it is ready. */
        val cameraProviderSource: Observable<ProcessCameraProvider>

        /**
         * Used for both the preview and the analysis binds, so both run on the same camera.
         */
        val cameraSelector: CameraSelector

        /**
         * Shared: the View binds and starts it, and stopScanning stops the same instance.
         */
        val codeScanner: QRCodeAnalyzer

        /** The action triggers earned by scanning codes. */
        val actionTriggersWithCodes: Single<List<ActionTrigger>>

        fun hasCameraPermission(): Boolean

        /**
         * Frames keep arriving but are dropped unread until the View's bind call starts the
         * analyzer again.
         */
        fun stopScanning()

        /** Emits one result; failures come as [QRCheckInResult.Error]. */
        fun attemptQRCheckIn(code: String): Single<QRCheckInResult>

        /**
         * Clears the cached balance and expires rows and rewards, so they are loaded again after a
         * check-in.
         */
        fun clearCache()

        fun logEarnedPoints(points: Int, regionId: Int?, regionName: String?)

        fun logStartView()

        fun logStopView()

        fun logRetryScanningClick()

        fun logWhereToFindCodeClick()
    }

    interface Routing : ViperRxRouting<Activity> {
        override fun attach(view: ContextHolder)

        override fun detach(retainInstance: Boolean)

        fun getRelatedContext(): Activity?

        fun isContextAttached(): Boolean

        /** Closes the scanner, handing the new progress of [actionName] back to the progress modal. */
        fun closeAndUpdateProgressModal(actionName: String, progress: Progress, cardConfig: CardConfig?)

        fun goToActionRewardSuccessScreen(title: String, message: String, reward: RowRewardCardConfig)

        fun goToFindCodes(itemsToShow: List<CardConfig>)

        fun goToQRSuccessScreen(message: String)

        fun closeActivity()
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * A set instance takes precedence over creating a new QRInteractor; the same rule
             * holds for routing below.
             */
            override fun interactor(): Interactor = interactor ?: QRInteractor()

            override fun routing(): Routing = routing ?: QRRouting()
        }
    }
}
