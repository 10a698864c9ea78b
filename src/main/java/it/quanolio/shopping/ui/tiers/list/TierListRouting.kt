package it.quanolio.shopping.ui.tiers.list

import android.app.Activity
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.ui.tiers.details.TierDetailsActivity

class TierListRouting : BaseRxRouting<Activity>(), TierListContract.Routing {

    /**
     * Opens the details of the tier with [id]; does nothing while no activity is attached.
     */
    override fun goToDetails(id: Int) {
        relatedContext?.let {
            it.startActivity(TierDetailsActivity.newIntent(it, id))
        }
    }
}
