/*
 * Implements the scanner screen's passive view. It turns clicks, the permission answer and codes
 * read from camera frames into QRViewEvents, and lifecycle callbacks into ViewLifecycleEvents,
 * each pushed on its own PublishSubject. The presenter drives it back through the contract: it
 * requests permissions, binds the preview and then the QRCodeAnalyzer to this activity's
 * lifecycle, and switches the status panel between loading, error, success and checkmark. Frames
 * are decoded on one background thread, and read codes are moved to the main thread before they
 * are emitted.
 */
package it.quanolio.shopping.ui.qr.scanner.viper

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import com.mateuszkoslacz.moviper.base.view.activity.autoinject.passive.ViperAiPassiveActivity
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.qr.scanner.QRCodeAnalyzer
import it.quanolio.shopping.ui.qr.scanner.QRViewEvents
import it.quanolio.shopping.ui.rows.helper.ViewLifecycleEvent
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The QR code scanner: camera preview, and a status panel for loading, errors and successes.
 * Opened for a result by the check-in modal and the QR progress modal.
 */
class QRActivity : ViperAiPassiveActivity<QRContract.View>(), QRContract.View {

    /**
     * PublishSubjects keep no past events, so only observers already subscribed receive each one.
     */
    private val viewEventsSubject = PublishSubject.create<QRViewEvents>()
    private val lifecycleEventsSubject = PublishSubject.create<ViewLifecycleEvent>()

    /**
     * Exposed as plain Observables, so only this class can push events.
     */
    override val viewEvents: Observable<QRViewEvents> = viewEventsSubject

    override val lifecycleEvents: Observable<ViewLifecycleEvent> = lifecycleEventsSubject

    /** The frames are decoded off the main thread. */
    private val analysisExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Assigned in injectViews; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var previewView: PreviewView
    private lateinit var statusPanel: View
    private lateinit var statusLoading: View
    private lateinit var statusCheckmark: View
    private lateinit var statusText: TextView
    private lateinit var retryButton: Button
    private lateinit var findCodesButton: Button

    override fun createPresenter(): ViperPresenter<QRContract.View> = QRPresenter()

    override fun getLayoutId(): Int = R.layout.activity_qr

    override fun injectViews() {
        previewView = findViewById(R.id.qr_preview)
        statusPanel = findViewById(R.id.qr_status_panel)
        statusLoading = findViewById(R.id.qr_status_loading)
        statusCheckmark = findViewById(R.id.qr_status_checkmark)
        statusText = findViewById(R.id.qr_status_text)
        retryButton = findViewById(R.id.qr_retry_button)
        findCodesButton = findViewById(R.id.qr_find_codes_button)

        // Close simply finishes the activity, and no event reaches the presenter.
        findViewById<View>(R.id.qr_close_button).setOnClickListener { finish() }
        retryButton.setOnClickListener { viewEventsSubject.onNext(QRViewEvents.RetryScanningClicked) }
        findCodesButton.setOnClickListener { viewEventsSubject.onNext(QRViewEvents.FindCodesClicked) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each event name matches where it is sent: after the super call in onCreate and onStart,
        // and before it in onStop.
        lifecycleEventsSubject.onNext(ViewLifecycleEvent.AfterOnCreate)
        // The status panel starts hidden.
        viewEventsSubject.onNext(QRViewEvents.StatusVisibilityChanged(false))
    }

    override fun onStart() {
        super.onStart()
        lifecycleEventsSubject.onNext(ViewLifecycleEvent.AfterOnStart)
    }

    override fun onStop() {
        // Emitted while the activity is still started, ahead of super.onStop.
        lifecycleEventsSubject.onNext(ViewLifecycleEvent.BeforeOnStop)
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frame tasks already queued still run, but the executor accepts no new ones.
        analysisExecutor.shutdown()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The event carries no grant result, so whether the permission was granted must be checked
        // again by whoever handles it.
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            viewEventsSubject.onNext(QRViewEvents.PermissionUpdated)
        }
    }

    override fun requestPermissions(neededPermissions: List<String>) {
        // The shared request code lets onRequestPermissionsResult recognize this answer.
        ActivityCompat.requestPermissions(this, neededPermissions.toTypedArray(), CAMERA_PERMISSION_REQUEST)
    }

    override fun bindPreviewToLifecycle(cameraProvider: ProcessCameraProvider, cameraSelector: CameraSelector) {
        val preview = Preview.Builder().build().also { it.setSurfaceProvider(previewView.surfaceProvider) }
        // Everything is unbound first, so the preview is bound alone. Order matters:
        // bindScanningToLifecycle must come after this call, or the analysis it binds would be
        // dropped.
        cameraProvider.unbindAll()
        cameraProvider.bindToLifecycle(this, cameraSelector, preview)
    }

    override fun bindScanningToLifecycle(
        cameraProvider: ProcessCameraProvider,
        cameraSelector: CameraSelector,
        codeScanner: QRCodeAnalyzer
    ) {
        // The analyzer calls back on the analysis thread; runOnUiThread moves the emission to the
        // main thread, where the subjects and views are used.
        codeScanner.onCodeRead = { code ->
            runOnUiThread { viewEventsSubject.onNext(QRViewEvents.QRCodeScanned(code)) }
        }
        // KEEP_ONLY_LATEST drops frames that arrive while one is still being decoded, so the
        // reader works on a recent frame instead of a backlog.
        val analysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
            .also { it.setAnalyzer(analysisExecutor, codeScanner) }
        // Bound to the same lifecycle and camera as the preview, so the two start and stop
        // together with the activity.
        cameraProvider.bindToLifecycle(this, cameraSelector, analysis)
        // The panel is hidden and the analyzer started only after binding, so a new scan begins
        // with a clear screen.
        hideStatus()
        codeScanner.start()
    }

    override fun showLoading() {
        showStatus(text = null, loading = true, checkmark = false, retry = false)
    }

    override fun showError(message: String) {
        showStatus(text = message, loading = false, checkmark = false, retry = true)
    }

    override fun showSingleQrSuccess(message: String) {
        showStatus(text = message, loading = false, checkmark = true, retry = false)
    }

    override fun showCheckmark() {
        showStatus(text = null, loading = false, checkmark = true, retry = false)
    }

    override fun showFindCodesButton() {
        findCodesButton.visibility = View.VISIBLE
    }

    override fun hideFindCodesButton() {
        findCodesButton.visibility = View.GONE
    }

    /**
     * Every state sets all four parts, so nothing from the previous state stays visible. Example:
     * showError shows the text and retry, and hides the spinner and checkmark; a null text hides
     * the text view.
     */
    private fun showStatus(text: String?, loading: Boolean, checkmark: Boolean, retry: Boolean) {
        statusLoading.visibility = if (loading) View.VISIBLE else View.GONE
        statusCheckmark.visibility = if (checkmark) View.VISIBLE else View.GONE
        statusText.visibility = if (text != null) View.VISIBLE else View.GONE
        statusText.text = text
        retryButton.visibility = if (retry) View.VISIBLE else View.GONE
        setStatusVisible(true)
    }

    private fun hideStatus() = setStatusVisible(false)

    /** The presenter hears of every change, as it decides whether find-codes is offered. */
    private fun setStatusVisible(visible: Boolean) {
        // The event is sent only on a real change: loading followed by error shows the panel twice
        // but sends a single StatusVisibilityChanged(true).
        val wasVisible = statusPanel.visibility == View.VISIBLE
        statusPanel.visibility = if (visible) View.VISIBLE else View.GONE
        if (wasVisible != visible) {
            viewEventsSubject.onNext(QRViewEvents.StatusVisibilityChanged(visible))
        }
    }

    private companion object {
        /**
         * Any value works, as long as the request and the result check use this same one.
         */
        const val CAMERA_PERMISSION_REQUEST = 61
    }
}
