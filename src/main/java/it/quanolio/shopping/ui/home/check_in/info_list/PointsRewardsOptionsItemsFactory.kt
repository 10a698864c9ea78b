/*
 * Builds the option rows shown on the points and rewards info screen. Each private builder returns
 * an unbuilt item with text, icon, optional visibility condition and click action, and the items
 * getter builds all five in a fixed order and keeps only those whose condition holds. Click
 * actions log an analytics event and start an activity from parentActivity. The informational
 * entries pass their title and text through the extras that SimpleTextActivity reads.
 */
package it.quanolio.shopping.ui.home.check_in.info_list

import android.app.Activity
import android.content.Intent
import androidx.annotation.StringRes
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.ui.more.OptionListItem
import it.quanolio.shopping.ui.receipt.status.ReceiptStatusActivity
import it.quanolio.shopping.ui.rewards.history.PointHistoryActivity
import it.quanolio.shopping.util.L10n
import it.quanolio.shopping.util.capitalizeFor
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import org.koin.java.KoinJavaComponent

/**
 * parentActivity is both the item context and the activity that starts every target screen.
 */
open class PointsRewardsOptionsItemsFactory(private val parentActivity: Activity) {

    private fun howToEarnPoints(): OptionListItem.ItemBuilder {
        val context = QuanolioApplication.appContext
        // The title uses the capitalized points word, while the description below passes it
        // uncapitalized.
        val title = context.getString(
            R.string.how_to_earn_points,
            Plural.points(PluralType.NonCounted()).capitalizeFor("en"),
        )
        return OptionListItem.ItemBuilder(parentActivity)
            .setText(title)
            .setIcon(R.drawable.no_checkin)
            .doOnClick {
                val eventEnum = AnalyticsEvent.TypeEnum.CLICKED_HOW_TO_EARN_POINTS
                Events.simpleEvent(eventEnum)

                val intent = Intent(parentActivity, SimpleTextActivity::class.java)
                // These extra keys must match the ones SimpleTextActivity reads, or it shows empty
                // text.
                intent.putExtra(
                    "simple_activity_text",
                    context.getString(
                        R.string.how_to_earn_points_description,
                        Plural.points(PluralType.NonCounted())
                    )
                )
                intent.putExtra("simple_activity_title", title)
                parentActivity.startActivity(intent)
            }
    }

    private fun howToRedeemRewards(): OptionListItem.ItemBuilder {
        val context = QuanolioApplication.appContext
        val title = context.getString(
            R.string.how_to_redeem_prizes
        )
        return OptionListItem.ItemBuilder(parentActivity)
            .setText(title)
            .setIcon(R.drawable.no_checkin)
            .doOnClick {
                val eventEnum = AnalyticsEvent.TypeEnum.CLICKED_HOW_TO_REDEEM_PRIZES
                Events.simpleEvent(eventEnum)

                val intent = Intent(parentActivity, SimpleTextActivity::class.java)
                intent.putExtra(
                    "simple_activity_text",
                    context.getString(
                        R.string.how_to_redeem_prizes_description,
                        Plural.points(PluralType.NonCounted())
                    )
                )
                intent.putExtra("simple_activity_title", title)
                parentActivity.startActivity(intent)
            }
    }

    private fun pointExpiry(): OptionListItem.ItemBuilder {
        // When no strategy is configured the text falls back to R.string.points_few, but
        // showIfTrue below checks the same strategy for null, so that fallback text belongs to an
        // entry gated on a missing strategy.
        @StringRes val buttonTextResId =
            AppStrategiesFactory.instance.showPointExpiryStrategy
                ?.buttonTextId ?: R.string.points_few

        return OptionListItem.ItemBuilder(parentActivity)
            .showIfTrue {
                AppStrategiesFactory.instance.showPointExpiryStrategy != null
            }
            .setText(buttonTextResId)
            .setIcon(R.drawable.no_checkin)
            .doOnClick {
                // This entry logs the same event type as pointsHistory, so the two clicks are not
                // told apart in analytics.
                val eventEnum = AnalyticsEvent.TypeEnum.CLICKED_POINT_HISTORY
                Events.simpleEvent(eventEnum)

                // The target class comes from the strategy at click time rather than from a fixed
                // activity.
                val intent = Intent(parentActivity,
                    AppStrategiesFactory.instance.showPointExpiryStrategy?.moduleClass)
                parentActivity.startActivity(intent)
            }
    }

    private fun pointsHistory(): OptionListItem.ItemBuilder {
        val title = QuanolioApplication.appContext.getString(
            R.string.your_points,
            Plural.points(PluralType.NonCounted()).capitalizeFor("en"),
        )
        return OptionListItem.ItemBuilder(parentActivity)
            .showIfTrue {
                // Point history is offered only to logged-in users.
                AuthFacade.isLoggedIn()
            }
            .setText(title)
            .setIcon(R.drawable.icon_point_history)
            .doOnClick {
                val eventEnum = AnalyticsEvent.TypeEnum.CLICKED_POINT_HISTORY
                Events.simpleEvent(eventEnum)

                val intent = Intent(parentActivity,
                    PointHistoryActivity::class.java)
                parentActivity.startActivity(intent)
            }
    }

    private fun receiptStatus(): OptionListItem.ItemBuilder {
        val title = L10n(R.string.scanned_receipts)
        return OptionListItem.ItemBuilder(parentActivity)
            .showIfTrue {
                // The organization is fetched from Koin each time the condition is evaluated; a
                // null organization counts as having no receipts, so the entry is hidden.
                val organization = KoinJavaComponent.get<IOrganizationRepository>(
                    IOrganizationRepository::class.java
                ).getOrganization()
                organization?.hasReceipts ?: false
            }
            .setText(title)
            .setIcon(R.drawable.scan_qr)
            .doOnClick {
                parentActivity.startActivity(ReceiptStatusActivity.newIntent(parentActivity))
            }
    }

    /**
     * A custom getter, so every access builds fresh items and re-evaluates all visibility
     * conditions, reflecting current login and organization state.
     */
    val items: List<OptionListItem>
        get() {
            // The list order here is the on-screen order: history, expiry, redeem, earn, receipts.
            val list = listOf(
                pointsHistory().build(),
                pointExpiry().build(),
                howToRedeemRewards().build(),
                howToEarnPoints().build(),
                receiptStatus().build(),
            )
            // For example, a logged-out user in an organization without receipts and with no
            // expiry strategy gets only the two informational entries.
            return list.filter { it.showCondition() }
        }
}
