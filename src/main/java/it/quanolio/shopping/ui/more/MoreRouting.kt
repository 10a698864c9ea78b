/*
 * Turns the More tab's routing calls into Android navigation through relatedContext. Settings
 * screens replace the More fragment inside the same activity, while point expiry, parking and the
 * archive mail start other activities or intents. Each method does nothing when relatedContext is
 * null.
 */
package it.quanolio.shopping.ui.more

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.factory.strategies.CustomChangeEmail
import it.quanolio.shopping.factory.strategies.PointExpiryStrategy
import it.quanolio.shopping.factory.strategies.parking.ParkingStrategy
import it.quanolio.shopping.ui.more.settings.update.data.DataSharingFragment
import it.quanolio.shopping.util.EmailIntent

class MoreRouting : BaseRxRouting<Activity>(), MoreContract.Routing {

    override fun openChangeEmail(changeEmail: CustomChangeEmail) {
        showInPlaceOfMore(changeEmail.createFragment())
    }

    override fun openDataSharing() {
        showInPlaceOfMore(DataSharingFragment())
    }

    override fun openPointExpiry(strategy: PointExpiryStrategy) {
        // The strategy supplies the activity class; the intent carries no extras.
        relatedContext?.let { it.startActivity(Intent(it, strategy.getModuleClass())) }
    }

    override fun openParking(strategy: ParkingStrategy) {
        relatedContext?.let { strategy.goToParking(it) }
    }

    override fun sendArchiveRequestMail(subject: String, body: String) {
        relatedContext?.let { EmailIntent.dispatchMailIntent(it, subject, body) }
    }

    /**
     * The settings screens take the More tab's container, with a back-stack entry: back (or their
     * own back handling, which pops the stack) returns to the More tab.
     */
    private fun showInPlaceOfMore(fragment: Fragment) {
        // Returns silently when the context is not a FragmentActivity or no MoreFragment is
        // currently added, so the click then has no effect.
        val manager = (relatedContext as? FragmentActivity)?.supportFragmentManager ?: return
        val moreFragment = manager.fragments.firstOrNull { it is MoreFragment } ?: return
        // Replacing inside the MoreFragment's container id puts the new screen exactly where the
        // More tab was.
        manager.beginTransaction()
            .replace(moreFragment.id, fragment)
            .addToBackStack(null)
            .commit()
    }
}
