/*
 * Opens the next screen of the upgrade flow from the routing's related context: either the AD
 * login activity, carrying the chosen flow, or the consent dialog, started for a result. Both
 * methods do nothing if no context is attached.
 */
package it.quanolio.shopping.ui.upgrade.viper

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.consent.ConsentDialogInfo
import it.quanolio.shopping.ui.consent.ConsentDialogActivity
import it.quanolio.shopping.ui.signup.activedirectory.ADLoginConfig
import it.quanolio.shopping.ui.signup.activedirectory.viper.ADLoginActivity

class UpgradeRouting : BaseRxRouting<Activity>(), UpgradeContract.Routing {

    companion object {
        /**
         * The request code sent with the consent dialog, so the activity that receives the result
         * can tell which screen it came from.
         */
        const val REQ_CODE = 999
    }

    override fun goToLogin(flow: ADLoginConfig.Flow) {
        val currentContext = getRelatedContext()
        if (currentContext != null) {
            val loginIntent = Intent(getRelatedContext(), ADLoginActivity::class.java).apply {
                putExtra("ad_auth_flow_key", flow)
            }
            currentContext.startActivity(loginIntent)
        }
    }



    override fun goToConsentDialog(info: ConsentDialogInfo) {
        getRelatedContext()?.let { context ->
            val decline = getRelatedContext()?.getString(R.string.dsc_decline_and_sign_out) ?: ""
            val accept = getRelatedContext()?.getString(R.string.dsc_accept_and_proceed) ?: ""
            val title = info.title
            val text = info.text
            // Keeps the title, text and toggles from the incoming info, but sets the button labels
            // to the localized accept and decline strings and passes an empty list as the last
            // argument.
            val infoModel = ConsentDialogInfo(title, text, accept, decline, info.toggles, emptyList())
            val intent = ConsentDialogActivity.newInstance(infoModel, getRelatedContext() as Context)

            context.startActivityForResult(intent, REQ_CODE)
        }
    }


}
