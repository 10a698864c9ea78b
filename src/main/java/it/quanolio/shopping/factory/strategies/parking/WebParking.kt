/*
 * Parking strategy that opens the organization's parking URL in a Custom Tab. The button appears
 * only when such a URL exists, and no login is required.
 */
package it.quanolio.shopping.factory.strategies.parking

import android.app.Activity
import android.net.Uri
import androidx.annotation.StringRes
import androidx.browser.customtabs.CustomTabsIntent
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.organization.Organization
import it.quanolio.shopping.ui.shops.UrlRectifier

class WebParking(
    @StringRes override val buttonTextRes: Int,
    private val organization: Organization?
) : ParkingStrategy {

    override fun goToParking(activity: Activity) {
        // Returns silently when the organization or its URL is null, the same condition under
        // which shouldDisplayParkingButton hides the button.
        val link: String = organization?.parkingUrl ?: return
        val customTabsIntent = CustomTabsIntent.Builder().apply {
            setToolbarColor(activity.getColor(R.color.alternative_background))
        }.build()
        customTabsIntent.launchUrl(activity, Uri.parse(UrlRectifier.rectify(link)))
    }

    override fun shouldDisplayParkingButton() = organization?.parkingUrl != null

    /**
     * The setter is private and nothing in this class assigns it, so it stays false.
     */
    override var isLoginProtected: Boolean = false
        private set
}
