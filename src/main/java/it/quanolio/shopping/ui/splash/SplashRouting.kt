/*
 * Moves the user from the splash Activity to the next screen, usually finishing the splash so Back
 * does not return to it. Every route reads relatedContext, the Activity held by the routing base
 * class, and does nothing when it is null. redirectBasedOnFirstUse chooses intro slides,
 * registration or the main screen from the onboarding check and the intro-slides strategy. The
 * deeplink setters register this routing with DeeplinksManager as the destination producer.
 */
package it.quanolio.shopping.ui.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.deeplink.DeeplinkDestinationProducer
import it.quanolio.shopping.deeplink.DeeplinksManager
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.factory.strategies.push.QuanolioPushData
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.ui.demographics.view.activity.DemographicsActivity
import it.quanolio.shopping.ui.mall.viper.MallSelectorActivity
import it.quanolio.shopping.ui.signup.auth.AuthActivity
import it.quanolio.shopping.util.onboarding.OnboardingChecker

internal class SplashRouting :
    BaseRxRouting<Activity>(),
    SplashContract.Routing,
    DeeplinkDestinationProducer {

    /**
     * The intent comes from the intro-slides strategy; redirectBasedOnFirstUse calls this only
     * after checking that the strategy is non-null.
     */
    private fun goToIntroSlides() {
        if (relatedContext == null) return

        val intent = AppStrategiesFactory.instance.showIntroSlidesStrategy?.setupModule(relatedContext as Context)

        relatedContext?.startActivity(intent)
        relatedContext?.finish()
    }

    private fun goToRegistration() {
        // The elvis return leaves before an Intent is built when no Activity is attached.
        val intent = Intent(relatedContext ?: return, AuthActivity::class.java)

        relatedContext?.startActivity(intent)

        if (relatedContext == null) return
        relatedContext?.finish()
    }

    /**
     * Both branches give Unit, so the expression-bodied override has the same result whether or
     * not an Activity is attached.
     */
    override fun goToDynamicDemographics() = relatedContext?.let {
        it.startActivity(Intent(it, DemographicsActivity::class.java))
        it.finish()
        Unit
    } ?: Unit

    /**
     * Unlike the other routes, this one does not finish the splash, which has to stay alive to
     * receive the result.
     */
    override fun goToMallSelector() {
        val intent = Intent(relatedContext ?: return, MallSelectorActivity::class.java)

        // 90 is the request code for the mall selector result
        relatedContext?.startActivityForResult(intent, 90)
    }

    override fun goToUpgradeProfile() {
        if (relatedContext == null) return

        val intent = AppStrategiesFactory.instance.upgradeProfileStrategy?.upgradeScreen(relatedContext as Context)

        relatedContext?.startActivity(intent)
        relatedContext?.finish()
    }

    /**
     * First use with a slides strategy goes to intro slides, and first use without one goes to
     * AuthActivity; otherwise MainActivity opens.
     */
    override fun redirectBasedOnFirstUse() {
        if (OnboardingChecker.shouldStartAppIntro()) {
            if (AppStrategiesFactory.instance.showIntroSlidesStrategy != null) goToIntroSlides() else goToRegistration()
        } else {
            val intent = Intent(relatedContext ?: return, MainActivity::class.java)

            relatedContext?.startActivity(intent)

            if (relatedContext == null) return
            relatedContext?.finish()
        }
    }

    /**
     * Passes this routing itself, so DeeplinksManager can store the destination against the
     * producer.
     */
    override fun setDeeplinkDestination(deeplinkUri: Uri) = DeeplinksManager.setDestination(this, deeplinkUri)

    override fun setDeeplinkDestination(pushData: QuanolioPushData) = DeeplinksManager.setDestination(this, pushData)

}
