/*
 * Passive splash view that forwards user actions and activity results to its presenter as
 * SplashEvent items on uiEvents. The presenter in turn calls it to style the screen, read the
 * launch intent, show a retry dialog and set the test idling state. onCreate also pipes the
 * delegated lifecycle events into uiEvents, so the presenter reads lifecycle and UI events from
 * one stream.
 */
package it.quanolio.shopping.ui.splash

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import com.airbnb.lottie.LottieAnimationView
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.push.QuanolioPushData
import it.quanolio.shopping.factory.strategies.ui.uistrategy.splash.SplashBackgroundType
import it.quanolio.shopping.factory.strategies.ui.uistrategy.splash.SplashLoadingIndicatorType
import it.quanolio.shopping.factory.strategies.ui.uistrategy.splash.SplashScreenConfig
import it.quanolio.shopping.ui.appIntro.util.SimpleIdlingResource
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configTopBar
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsEmitter
import it.quanolio.shopping.ui.rows.helper.LifeCycleEventsEmitter
import it.quanolio.shopping.util.widgets.UIUtils
import io.reactivex.subjects.PublishSubject
import com.mateuszkoslacz.moviper.base.view.activity.autoinject.passive.ViperAiPassiveActivity

class SplashActivity : ViperAiPassiveActivity<SplashContract.View>(),
    SplashContract.View, ILifeCycleEventsEmitter by LifeCycleEventsEmitter() {

    private var networkDialog: AlertDialog? = null
    /**
     * The contract exposes this only as an Observable, while the activity pushes into it. A
     * PublishSubject does not replay, so events sent before the presenter subscribes are lost.
     */
    override val uiEvents: PublishSubject<UiEvent> = PublishSubject.create()

    /**
     * Built on first access; setIdle writes to it and tests read it through this property.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val idlingResource: SimpleIdlingResource by lazy {
        SimpleIdlingResource()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindLifecycleEventsEmitter()
        // The subject subscribes as an observer, so lifecycle events arrive on the same stream the
        // presenter reads.
        lifecycleEvents.subscribe(uiEvents)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    /**
     * KeepPreSplash leaves the layout untouched; AspectRatioImage loads the drawable resource and
     * hands it to UIUtils together with the root ConstraintLayout.
     */
    private fun configBackground(type: SplashBackgroundType) {
        when (type) {
            is SplashBackgroundType.KeepPreSplash -> {
            }
            is SplashBackgroundType.AspectRatioImage -> {
                val constraintRoot = findViewById<ConstraintLayout>(R.id.container)
                val drawable = ContextCompat.getDrawable(this, type.backgroundRes)
                UIUtils.addAspectRatioKeepingBackgroundToConstraintLayout(
                    constraintRoot,
                    drawable
                )
            }
        }
    }

    /**
     * MultiColor keeps the animation's own colors; SingleColor tints the Lottie spinner with the
     * given color resource.
     */
    private fun configSpinner(type: SplashLoadingIndicatorType) {
        val spinnerView = findViewById<LottieAnimationView>(R.id.loading_animation)
        when (type) {
            is SplashLoadingIndicatorType.MultiColor -> {
            }
            is SplashLoadingIndicatorType.SingleColor -> {
                UIUtils.tintLottieAnimation(spinnerView, type.colorRes)
            }
        }
    }

    /**
     * Collects launch data for the presenter: the whole extras bundle, any QuanolioPushData
     * parcelable stored under "notification_deeplink", and the data URI.
     */
    override fun getAppStartData(): SplashContract.View.AppStartData {
        val deeplinkUri = intent.data
        val pushAction = intent.extras
        val quanolioPushData: QuanolioPushData? =
            IntentCompat.getParcelableExtra(intent, "notification_deeplink", QuanolioPushData::class.java)
        // In case of ACTION_VIEW and valid uri
        val isValidDeeplinkAction =
            intent.action == Intent.ACTION_VIEW && deeplinkUri != null
        // For example, an ACTION_MAIN intent that carries data yields a null deeplinkUri.
        val validDeeplinkUri = if (isValidDeeplinkAction) deeplinkUri else null
        return SplashContract.View.AppStartData(pushAction, validDeeplinkUri, quanolioPushData)
    }

    override fun setIdle(idle: Boolean) {
        idlingResource.setIdle(idle)
    }

    /**
     * Applies the background, then the spinner, then a full-screen status bar with no toolbar
     * overrides. It uses findViewById, so the layout must already be set.
     */
    override fun setSplashScreenConfig(splashScreenConfig: SplashScreenConfig) {
        val background = splashScreenConfig.background
        val loadingSpinnerType = splashScreenConfig.loadingSpinnerType
        configBackground(background)
        configSpinner(loadingSpinnerType)
        configTopBar(
            this,
            StatusbarConfig.showFullScreen,
            ToolbarConfig.noOverrides
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for MALL_SELECTOR_CODE continues the flow with MallSelected. A cancelled
        // selector or any other request code closes the splash.
        when {
            requestCode == MALL_SELECTOR_CODE && resultCode == Activity.RESULT_OK -> {
                uiEvents.onNext(SplashEvent.MallSelected)
            }
            else -> finish()
        }
    }

    override fun showRetryDialog(errorTitle: String, errorMessage: String) {
        // Posts to the UI thread so callers on any thread can show the dialog. It cannot be
        // cancelled, so the retry button is the only way to close it.
        runOnUiThread {
            networkDialog = AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(errorTitle)
                .setMessage(errorMessage)
                .setPositiveButton(R.string.try_again) { _, _ ->
                    uiEvents.onNext(SplashEvent.RetryButtonClicked)
                }.show()
        }
    }

    override fun handleLogoutCompleted() {
        // networkDialog holds the latest retry dialog and is null if none was shown, in which case
        // nothing is dismissed.
        networkDialog?.dismiss()
        uiEvents.onNext(SplashEvent.LogoutHandled)
    }

    override fun createPresenter(): com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter<SplashContract.View> = SplashPresenter()

    companion object {
        // Request code that onActivityResult matches before reporting a mall selection.
        const val MALL_SELECTOR_CODE = 90
    }
}
