/*
 * Starts activities for the loyalty screen from the routing's related context; each navigation
 * does nothing when no context is attached.
 */
package it.quanolio.shopping.ui.rewards.loyalty

import android.app.Activity
import android.content.Intent
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.ui.home.check_in.info_list.PointsRewardsInfoActivity
import it.quanolio.shopping.ui.search.SearchActivity

class LoyaltyRouting : BaseRxRouting<Activity>(), LoyaltyContract.Routing {

    override fun goToSearch() {
        val intent = Intent(relatedContext ?: return, SearchActivity::class.java)
        // Opens the search screen with its primary search type set to prizes.
        intent.putExtra("primary_search_type", "prizes")
        relatedContext?.startActivity(intent)
    }

    override fun goToPointsRewardsInfo() {
        relatedContext?.apply {
            startActivity(PointsRewardsInfoActivity.newIntent(this))
        }
    }
}
