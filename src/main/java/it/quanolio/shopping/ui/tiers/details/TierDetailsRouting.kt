/*
 * Carries out navigation for the tier details screen, and both actions do nothing while no context
 * is attached.
 */
package it.quanolio.shopping.ui.tiers.details

import android.app.Activity
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.ui.home.check_in.info_list.PointsRewardsInfoActivity

class TierDetailsRouting : BaseRxRouting<Activity>(), TierDetailsContract.Routing {

    override fun goToPointsAndRewards() {
        relatedContext?.let {
            val intent = PointsRewardsInfoActivity.newIntent(it)
            it.startActivity(intent)
        }
    }

    override fun goBack() {
        relatedContext?.onBackPressed()
    }
}
