/*
 * Renders the tiers section of the actions modal as a composable. It draws an info button row,
 * then hosts two fragments through ReusableFragmentComponent: the tier overview above the tier
 * list. Each click is passed back to the caller as an ActionsModalEvents value through
 * buttonClick. The modifier parameter styles both fragment hosts, while the button row keeps its
 * own fixed padding.
 */
package it.quanolio.shopping.ui.home.check_in.actions.modal.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.composables.common.LeftIconTextButton
import it.quanolio.shopping.ui.composables.noRippleClickable
import it.quanolio.shopping.ui.home.check_in.actions.modal.ActionsModalEvents
import it.quanolio.shopping.ui.home.check_in.actions.modal.viper.ActionsModalState
import it.quanolio.shopping.ui.tiers.list.TierListFragment
import it.quanolio.shopping.ui.tiers.overview.TierOverviewFragment
import it.quanolio.shopping.util.events.AnalyticsEvent

@Composable
fun ActionsModalTiers(
    infoButton: ActionsModalState.ButtonConfig,
    buttonClick: (ActionsModalEvents) -> Unit,
    fragmentManager: FragmentManager,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The weighted spacer takes all free width, so the button sits at the row's end even
        // though the arrangement is Start.
        Spacer(Modifier.weight(1f))
        LeftIconTextButton(
            onClick = { buttonClick(infoButton.clickEvent) },
            text = infoButton.text,
            icon = R.drawable.info
        )
    }
    // A tap anywhere on the overview sends PointHistoryClick, with no ripple shown.
    ReusableFragmentComponent(
        TierOverviewFragment.newInstance(TierOverviewFragment.DisplayMode.WITH_NO_BUTTON, AnalyticsEvent.ScreenEnum.LOYALTY_CARD),
        fragmentManager,
        "ActionsModalTierOverviewTag",
        modifier.fillMaxWidth().noRippleClickable { buttonClick(ActionsModalEvents.PointHistoryClick) }
    )
    Spacer(Modifier.height(24.dp))
    // The list host uses a different tag from the overview host.
    ReusableFragmentComponent(
        TierListFragment(),
        fragmentManager,
        "ActionsModalTierListTag",
        modifier.fillMaxWidth()
    )
}
