/*
 * Decides whether to offer a profile upgrade, using the login state and the local guest's shadow
 * flag, both reached through Koin-injected dependencies. It also builds the intent for the slide
 * screen that leads into UpgradeActivity.
 */
package it.quanolio.shopping.strategy

import android.content.Context
import android.content.Intent

import it.quanolio.shopping.R
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.factory.strategies.UpgradeProfileStrategy
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.ui.slide.SlideActivity
import it.quanolio.shopping.ui.upgrade.viper.UpgradeActivity
import it.quanolio.shopping.util.events.AnalyticsEvent

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DSCUpgradeProfileStrategy : UpgradeProfileStrategy, KoinComponent {
    private val guestRepository: IGuestRepository by inject()
    private val authFacadeAdapter: IAuthFacadeAdapter by inject()

    /**
     * Computed on first read and cached for this instance's lifetime, so a later login or guest
     * change is not reflected.
     */
    override val shouldUpgrade: Boolean by lazy {
        computeShouldUpgrade()
    }

    /**
     * Uses the upgrade title along with the DSC text and image arrays for the slides.
     */
    override fun upgradeScreen(context: Context): Intent {
        return SlideActivity.createIntent(
            context,
            AnalyticsEvent.ScreenEnum.UPGRADE_SLIDES,
            R.string.dsc_upgrade,
            UpgradeActivity::class.java,
            R.array.dsc_slide_text_array,
            R.array.dsc_slide_image_array
        )
    }


    // Upgrade is offered to logged-in users whose local guest is not a shadow profile
    private fun computeShouldUpgrade(): Boolean {
        // A missing local guest counts as not shadow.
        val shadow = guestRepository.localGuest?.shadowProfile ?: false
        return authFacadeAdapter.isLoggedIn() && !shadow
    }
}
