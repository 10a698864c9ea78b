/*
 * Opens the expandable-list screen with the given cards, titled with the information string and
 * tagged with the ACTIONS_INFO screen. It starts it from the activity the navigator was built with
 * and holds that activity for its own lifetime.
 */
package it.quanolio.shopping.ui.home.check_in.actions.horizontal

import android.app.Activity
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.composables.screen.expandable_list.ExpandableListActivity
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig
import it.quanolio.shopping.util.events.AnalyticsEvent

class HorizontalActionsNavigator(private val activity: Activity) : IHorizontalActionsNavigator {

    override fun openActionsInfo(cards: List<CardConfig>) {
        ExpandableListActivity.start(
            activity,
            activity.getString(R.string.information),
            AnalyticsEvent.ScreenEnum.ACTIONS_INFO,
            cards
        )
    }
}
