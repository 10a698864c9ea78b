/*
 * Acts as the passive login screen. It turns lifecycle calls, the authorization result and dialog
 * button presses into ADLoginViewEvents on one PublishSubject, which the presenter reads through
 * getViewEvents. It shows progress and alert dialogs when the presenter pushes their states back.
 * onCreate first loads the Koin module for this screen, then emits OnViewCreated. The presenter is
 * built with the authentication flow taken from the launching intent.
 */
package it.quanolio.shopping.ui.signup.activedirectory.viper

import android.content.Intent
import android.os.Bundle

import it.quanolio.shopping.R
import it.quanolio.shopping.delegate.AlertDialogDelegate
import it.quanolio.shopping.delegate.IAlertDialogDelegate
import it.quanolio.shopping.delegate.IProgressDialogDelegate
import it.quanolio.shopping.delegate.ProgressDialogDelegate
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.DialogType
import it.quanolio.shopping.domain.common.model.ProgressDialogState
import it.quanolio.shopping.ui.signup.activedirectory.ADLoginConfig
import it.quanolio.shopping.ui.signup.activedirectory.ADLoginViewEvents
import it.quanolio.shopping.ui.signup.activedirectory.getAdLoginModule

import org.koin.core.context.loadKoinModules

import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse

import io.reactivex.subjects.PublishSubject

import com.mateuszkoslacz.moviper.base.view.activity.autoinject.passive.ViperAiPassiveActivity

import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter

class ADLoginActivity :
    ViperAiPassiveActivity<ADLoginContract.View>(),
    ADLoginContract.View {
    /**
     * Holds no value; its first read runs loadKoinModules, and onCreate reads it before emitting
     * OnViewCreated.
     */
    private val loadAdLoginModule: Unit by lazy { loadKoinModules(getAdLoginModule()) }
    /**
     * A PublishSubject keeps no past items, so an event reaches only the subscribers present when
     * it is emitted.
     */
    private val viewEvents = PublishSubject.create<ADLoginViewEvents>()
    private val progressDialogDelegate: IProgressDialogDelegate by lazy { ProgressDialogDelegate(context) }
    /**
     * Button presses on alert dialogs are routed to dialogAction.
     */
    private val alertDialogDelegate: IAlertDialogDelegate by lazy {
        AlertDialogDelegate(
            context,
            ::dialogAction
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A null intent is reported as an error whatever the request code.
        if (data == null) {
            viewEvents.onNext(ADLoginViewEvents.OnActivityResultError)
            return
        }

        // Result of the authorization request
        if (requestCode == 1337) {
            val response = AuthorizationResponse.fromIntent(data)
            val ex = AuthorizationException.fromIntent(data)
            // Succeeds only when the intent parsed into a response and carries no exception; if
            // either check fails, OnActivityResultError is emitted.
            if (ex == null && response != null) {
                viewEvents.onNext(ADLoginViewEvents.OnActivityResult(response))
            } else {
                viewEvents.onNext(ADLoginViewEvents.OnActivityResultError)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadAdLoginModule
        viewEvents.onNext(ADLoginViewEvents.OnViewCreated)
    }

    override fun createPresenter(): ViperPresenter<ADLoginContract.View> {
        // A missing extra, or one that is not an ADLoginConfig.Flow, falls back to
        // B2C_1_SIGNUP_SIGNIN.
        return ADLoginPresenter(
            intent.getSerializableExtra("ad_auth_flow_key") as? ADLoginConfig.Flow
                ?: ADLoginConfig.Flow.B2C_1_SIGNUP_SIGNIN
        )
    }

    override fun getViewEvents(): PublishSubject<ADLoginViewEvents> {
        return viewEvents
    }

    override fun getLayoutId(): Int = R.layout.action_ad_login

    override fun updateProgressDialog(state: ProgressDialogState) {
        progressDialogDelegate.handleDialogsState(state)
    }

    override fun updateAlertDialog(state: AlertDialogState) {
        alertDialogDelegate.handleDialogsState(state)
    }

    /**
     * Both arguments are ignored: any button on any alert dialog emits OnErrorDialogPressed.
     */
    private fun dialogAction(type: DialogType, buttonType: DialogButtonType) {
        viewEvents.onNext(ADLoginViewEvents.OnErrorDialogPressed)
    }
}
