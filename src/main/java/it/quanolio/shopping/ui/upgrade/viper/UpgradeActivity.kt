/*
 * Android activity that acts as the passive view of the upgrade screen: it renders what the
 * presenter sets and turns every user action into an UpgradeViewEvents item on one viewEvents
 * stream. Button clicks, alert dialog button presses and results returned from a launched activity
 * all go onto that stream, so the presenter from createPresenter needs only one subscription. The
 * lazily found views must first be read after the layout from getLayoutId is inflated, which is
 * why setupMallTheme and setupButtons run only after super.onCreate.
 */
package it.quanolio.shopping.ui.upgrade.viper

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.delegate.AlertDialogDelegate
import it.quanolio.shopping.delegate.IAlertDialogDelegate
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configTopBar
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsEmitter
import it.quanolio.shopping.ui.rows.helper.LifeCycleEventsEmitter
import it.quanolio.shopping.ui.upgrade.UpgradeDialogs
import it.quanolio.shopping.ui.upgrade.UpgradeViewEvents
import it.quanolio.shopping.util.widgets.QuanolioButton
import it.quanolio.shopping.util.widgets.UIUtils
import com.mateuszkoslacz.moviper.base.view.activity.autoinject.passive.ViperAiPassiveActivity

class UpgradeActivity: ViperAiPassiveActivity<UpgradeContract.View>(), UpgradeContract.View,
        ILifeCycleEventsEmitter by LifeCycleEventsEmitter() {

    /**
     * A PublishSubject does not replay events, so a click emitted before the presenter subscribes
     * is lost.
     */
    override val viewEvents: PublishSubject<UpgradeViewEvents> = PublishSubject.create()

    private val signUpButton: QuanolioButton by lazy {
        this@UpgradeActivity.findViewById<QuanolioButton>(R.id.sign_up_button)
    }

    private val alreadyUpgradedButton: TextView by lazy {
        this@UpgradeActivity.findViewById<TextView>(R.id.already_upgraded_button)
    }

    private val signOutButton: TextView by lazy {
        this@UpgradeActivity.findViewById<TextView>(R.id.sign_out_button)
    }

    /**
     * The delegate's button callback feeds the same viewEvents stream, so the presenter handles
     * dialog answers like any other click.
     */
    private val alertDialogDelegate: IAlertDialogDelegate by lazy {
        AlertDialogDelegate(this@UpgradeActivity.getContext()) { dialogType, dialogButtonType ->
            viewEvents.onNext(UpgradeViewEvents.DialogButtonClicked(dialogType, dialogButtonType))
        }
    }

    override fun getLayoutId(): Int =  R.layout.activity_upgrade

    override fun setSubtitle(text: String) {
        this@UpgradeActivity.findViewById<TextView>(R.id.upgrade_sub_title).text = text
    }

    /**
     * The presenter drives dialogs only through state; which dialog shows or hides is left to the
     * delegate.
     */
    override fun updateAlertDialog(state: AlertDialogState) {
        alertDialogDelegate.handleDialogsState(state)
    }

    private fun setupButtons() {
        signUpButton.setOnClickListener {
            viewEvents.onNext(UpgradeViewEvents.SignUpClicked)
        }
        alreadyUpgradedButton.setOnClickListener {
            viewEvents.onNext(UpgradeViewEvents.AlreadyUpgradedClicked)
        }
        signOutButton.setOnClickListener {
            viewEvents.onNext(UpgradeViewEvents.SignOutClicked)
        }
    }

    private fun setupMallTheme() {
        // Background and text colours come from the shared sign-in screen config, so the upgrade
        // screen takes on that screen's look.
        val signInScreenConfig = AppStrategiesFactory.getInstance().signInScreenConfig
        UIUtils.addAspectRatioKeepingBackgroundToConstraintLayout(
            this@UpgradeActivity.findViewById<View>(R.id.upgrade_container) as ConstraintLayout,
            signInScreenConfig.background
        )

        this@UpgradeActivity.findViewById<TextView>(R.id.upgrade_title).setTextColor(signInScreenConfig.plainTextColor)
        this@UpgradeActivity.findViewById<TextView>(R.id.upgrade_sub_title).setTextColor(signInScreenConfig.plainTextColor)
        signOutButton.setTextColor(signInScreenConfig.actionTextColor)
        alreadyUpgradedButton.setTextColor(signInScreenConfig.actionTextColor)
    }

    /**
     * Every result is read as an answer to the TERMS dialog, whatever the request code: RESULT_OK
     * becomes a Positive click and RESULT_CANCELED a Negative one. Any other result code, such as
     * RESULT_FIRST_USER, emits nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(resultCode == RESULT_OK) {
            viewEvents.onNext(UpgradeViewEvents.DialogButtonClicked(UpgradeDialogs.TERMS, DialogButtonType.Positive))
        }
        if(resultCode == RESULT_CANCELED) {
            viewEvents.onNext(UpgradeViewEvents.DialogButtonClicked(UpgradeDialogs.TERMS, DialogButtonType.Negative))
        }
    }

    override fun createPresenter(): com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter<UpgradeContract.View> = UpgradePresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindLifecycleEventsEmitter()
        configTopBar(this, StatusbarConfig.noOverrides, ToolbarConfig.noOverrides)

        setupMallTheme()
        setupButtons()
    }
}
