/*
 * Opens the points and rewards info screen from the Activity the routing is attached to.
 */
package it.quanolio.shopping.ui.home.top.profile_info

import android.app.Activity
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.ui.home.check_in.info_list.PointsRewardsInfoActivity

class ProfileInfoRouting : BaseRxRouting<Activity>(), ProfileInfoContract.Routing {

    override fun goToPointsScreen() {
        // Does nothing when no context is attached.
        relatedContext?.apply {
            // Here this is the attached Activity, which builds the intent and starts it.
            startActivity(PointsRewardsInfoActivity.newIntent(this))
        }
    }
}
