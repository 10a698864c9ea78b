/*
 * Passive VIPER view for the follow-X-shops action. It hosts a ShopFragment and passes each follow
 * change and each dialog retry to the presenter through uiEvents. It then shows whatever the
 * presenter asks for: loading, long loading, success or error. Loading is a progress dialog, plus
 * a text that is only visible for slow requests. Success and error first dismiss the progress
 * dialog, then show an alert whose button press comes back by dialog type. The presenter is built
 * with the goal read from the intent extras.
 */
package it.quanolio.shopping.ui.home.check_in.actions.followxshops

import android.view.View
import android.widget.TextView
import com.mateuszkoslacz.moviper.base.view.activity.autoinject.passive.ViperAiPassiveActivity
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.delegate.AlertDialogDelegate
import it.quanolio.shopping.delegate.IAlertDialogDelegate
import it.quanolio.shopping.delegate.IProgressDialogDelegate
import it.quanolio.shopping.delegate.ProgressDialogDelegate
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonConfig
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.DialogType
import it.quanolio.shopping.domain.common.model.Dismissed
import it.quanolio.shopping.domain.common.model.ProgressDialogState
import it.quanolio.shopping.ui.shops.viper.view.ShopFragment
import it.quanolio.shopping.util.events.AnalyticsEvent

/**
 * The "follow X shops" action: the shop list of the mall (a [ShopFragment]) under the action's
 * title. Each follow change is sent to the presenter, which completes the action once the goal
 * (extra "extra_goal") is reached.
 */
class FollowShopsActivity : ViperAiPassiveActivity<FollowShopsContract.View>(),
    FollowShopsContract.View {

    /** The dialogs of this screen, reported back with the button pressed. */
    private enum class FollowShopsDialogs : DialogType {
        SUCCESS,
        ERROR
    }

    /**
     * A PublishSubject does not replay, so events sent before the presenter subscribes are lost.
     */
    override val uiEvents: PublishSubject<FollowShopsEvent> = PublishSubject.create()

    /**
     * Stays null if the layout has no such view, so every use goes through a safe call.
     */
    private var longLoadingText: TextView? = null

    /**
     * Both delegates are built on first use, with this activity as their host.
     */
    private val progressDialogDelegate: IProgressDialogDelegate by lazy { ProgressDialogDelegate(this) }
    private val alertDialogDelegate: IAlertDialogDelegate by lazy {
        // Button presses come back here with the dialog type that showSuccess or showError set.
        AlertDialogDelegate(this) { dialogType, buttonType ->
            onDialogButtonClicked(dialogType, buttonType)
        }
    }

    override fun injectViews() {
        findViewById<TextView>(R.id.follow_shops_title)?.text = intent.getStringExtra(EXTRA_TITLE)
        longLoadingText = findViewById(R.id.follow_shops_long_loading)

        // Adds the fragment only when none is present, so after recreation the restored
        // ShopFragment is kept rather than replaced.
        if (supportFragmentManager.findFragmentById(R.id.follow_shops_fragment_container) == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.follow_shops_fragment_container,
                    ShopFragment.newInstance(AnalyticsEvent.ScreenEnum.FOLLOW_MORE_SHOPS)
                )
                .commit()
        }
    }

    /** Called by the hosted [ShopFragment] whenever a shop was followed or unfollowed. */
    fun onFollowUpdated() {
        // The event carries no shop or follow state, only the fact that something changed.
        uiEvents.onNext(FollowShopsEvent.FollowShopClicked)
    }

    private fun onDialogButtonClicked(dialogType: DialogType, buttonType: DialogButtonType) {
        when (dialogType) {
            // Any button of the success dialog closes the screen.
            FollowShopsDialogs.SUCCESS -> finish()
            FollowShopsDialogs.ERROR ->
                if (buttonType == DialogButtonType.Positive) {
                    uiEvents.onNext(FollowShopsEvent.TryAgainClicked)
                }
        }
    }

    override fun showLoading() {
        // Plain loading hides the slow-request text, which showLongLoading may have left visible.
        longLoadingText?.visibility = View.GONE
        progressDialogDelegate.handleDialogsState(ProgressDialogState.Shown)
    }

    override fun showLongLoading() {
        longLoadingText?.visibility = View.VISIBLE
        progressDialogDelegate.handleDialogsState(ProgressDialogState.Shown)
    }

    override fun showSuccess(message: String) {
        hideLoading()
        alertDialogDelegate.handleDialogsState(
            AlertDialogState.Shown(
                dialogType = FollowShopsDialogs.SUCCESS,
                positiveButtonConfig = DialogButtonConfig.Shown(getString(R.string.ok)),
                message = message
            )
        )
    }

    override fun showError() {
        hideLoading()
        alertDialogDelegate.handleDialogsState(
            AlertDialogState.Shown.tryAgain(body = null, dialogTag = FollowShopsDialogs.ERROR)
        )
    }

    /**
     * Shared by showSuccess and showError, so no progress dialog stays open under the alert.
     */
    private fun hideLoading() {
        longLoadingText?.visibility = View.GONE
        progressDialogDelegate.handleDialogsState(Dismissed)
    }

    override fun createPresenter(): ViperPresenter<FollowShopsContract.View> =
        // The goal is written as a nullable Integer; a missing or null goal blocks the action.
        FollowShopsPresenter(intent.extras?.get(EXTRA_GOAL) as? Int)

    override fun getLayoutId(): Int = R.layout.activity_follow_shops

    companion object {
        /** The keys ActionsModalRouting.goToFollowShops writes. */
        private const val EXTRA_GOAL = "extra_goal"
        private const val EXTRA_TITLE = "extra_title"
    }
}
