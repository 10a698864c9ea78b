/*
 * Leaves the questionnaire, either for the main screen or by logging out and restarting through
 * the auth adapter.
 */
package it.quanolio.shopping.ui.demographics.view.activity

import android.app.Activity
import android.content.Intent
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.main.MainActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DemographicsRouting : BaseRxRouting<Activity>(), DemographicsContract.Routing, KoinComponent {

    private val authFacadeAdapter: IAuthFacadeAdapter by inject()

    override fun proceedToActivity() {
        // With no activity attached nothing happens. The activity finishes after the start, so
        // back does not return to the questionnaire.
        relatedContext?.let {
            it.startActivity(Intent(it, MainActivity::class.java))
            it.finish()
        }
    }

    override fun logOut() {
        authFacadeAdapter.logOutAndRestart()
    }
}
