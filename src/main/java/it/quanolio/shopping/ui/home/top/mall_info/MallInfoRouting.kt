/*
 * Turns presenter requests into navigation through relatedContext and does nothing when that
 * context is null. Parking navigation is delegated to the parking strategy from the
 * AppStrategiesFactory singleton. The visit-us cards open in ExpandableListActivity, titled with
 * the visit_us string and tagged with the VISIT_US analytics screen.
 */
package it.quanolio.shopping.ui.home.top.mall_info

import android.app.Activity
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.ui.composables.screen.expandable_list.ExpandableListActivity
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig
import it.quanolio.shopping.util.events.AnalyticsEvent

class MallInfoRouting : BaseRxRouting<Activity>(), MallInfoContract.Routing {

    override fun goToParking() {
        relatedContext?.let {
            AppStrategiesFactory.getInstance().parkingStrategy.goToParking(it)
        }
    }

    override fun goToVisitUs(items: List<CardConfig>) {
        relatedContext?.run {
            ExpandableListActivity.start(
                this,
                getString(R.string.visit_us),
                AnalyticsEvent.ScreenEnum.VISIT_US,
                items
            )
        }
    }
}
