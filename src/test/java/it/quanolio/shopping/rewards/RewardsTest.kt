/*
 * Drives the rewards features end to end under Robolectric, against the server state the tests
 * reach through demo and server.state. Each test begins with startApp or startSignedIn, then opens
 * screens, taps views or sends events to view models. It then checks both what is shown and how
 * the balance, vouchers and open redemptions changed on the server. The UI fills in
 * asynchronously, so the checks poll through waitFor, whose non-null result ends the wait. Shared
 * steps are done by private helpers: switching to the rewards tab, opening a loaded reward page,
 * accepting the latest confirmation, capturing the active-redemption card's next destination, and
 * reading a screen's view model by reflection.
 */
package it.quanolio.shopping.rewards

import android.app.Application
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import it.quanolio.shopping.AppTest
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.auth.EmailLoginBundle
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.domain.guest.ILoginUseCase
import it.quanolio.shopping.domain.reward.IGetRewardByIdUseCase
import it.quanolio.shopping.domain.reward.IRedeemRewardUseCase
import it.quanolio.shopping.factory.strategies.bottomnavigation.NavItems
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.main.setBottomNavigation
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.repository.IStorageRepository
import it.quanolio.shopping.ui.celebration.screen.RedemptionSuccessScreenActivity
import it.quanolio.shopping.ui.celebration.screen.VoucherSuccessScreenActivity
import it.quanolio.shopping.ui.redemption.RedemptionConfirmationActivity
import it.quanolio.shopping.ui.redemption.RedemptionConfirmationEvent
import it.quanolio.shopping.ui.redemption.RedemptionConfirmationConfig
import it.quanolio.shopping.ui.redemption.RedemptionConfirmationViewModel
import it.quanolio.shopping.ui.redemption.card.ActiveRedemptionCardViewModel
import it.quanolio.shopping.ui.redemption.card.ActiveRedemptionDestinations
import it.quanolio.shopping.ui.redemption.card.ActiveRedemptionEvent
import it.quanolio.shopping.ui.rewards.details.RewardDetailsActivity
import it.quanolio.shopping.ui.rewards.loyalty.LoyaltyFragment
import it.quanolio.shopping.ui.rewards.viper.RewardsFragment
import it.quanolio.shopping.ui.rewards.wallet.WalletButtonFragment
import it.quanolio.shopping.ui.rows.allList.AllListActivity
import it.quanolio.shopping.ui.rows.common.ListFragmentData
import it.quanolio.shopping.ui.rows.common.RewardsScreen
import it.quanolio.shopping.ui.rows.common.SeeAllDataUrls
import it.quanolio.shopping.ui.signup.auth.AuthActivity
import it.quanolio.shopping.ui.signup.auth.AuthFragment
import it.quanolio.shopping.ui.vouchers.details.VoucherDetailsActivity
import it.quanolio.shopping.ui.vouchers.list.VoucherListActivity
import it.quanolio.shopping.util.Keys
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import java.time.Clock
import java.time.Duration

/** Rewards tab, loyalty screen, reward redemption, pick-up, wallet, celebrations, see-all list. */
class RewardsTest : AppTest() {


    /**
     * Polls until the most recent dialog is an AlertDialog that is still showing, then clicks its
     * positive button. The isShowing filter keeps an already dismissed dialog from being picked
     * up. Callers use this right after tapping a redeem or use button.
     */
    private fun confirmDialog() =
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    /**
     * The as? cast yields null until the main container holds a RewardsFragment, so waitFor keeps
     * polling until the tab switch has landed.
     */
    private fun openRewardsTab(main: MainActivity): RewardsFragment {
        main.setBottomNavigation(NavItems.REWARDS.id)
        return waitFor { main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as? RewardsFragment }
    }

    /**
     * Opens the details of reward id, passing the same id as the only entry of the id array. It
     * returns once the name view shows non-empty text, meaning the reward has loaded. Callers read
     * the name, the cost and the redeem button straight after, so they depend on this wait.
     */
    private fun rewardPage(id: Int): RewardDetailsActivity {
        val page = launch(RewardDetailsActivity::class.java, RewardDetailsActivity.createIntent(app, id, intArrayOf(id), ""))
        waitFor { page.findViewById<TextView>(R.id.reward_name)?.text?.toString()?.takeIf { it.isNotEmpty() } }
        return page
    }

    // ---------------------------------------------------------------- H1, H2

    /** H1: a signed-in guest's rewards tab is the loyalty screen. */
    @Test
    fun rewardsTabShowsTheLoyaltyScreenToASignedInGuest() {
        startSignedIn()
        val rewards = openRewardsTab(launch(MainActivity::class.java))

        // The rewards tab shows its content in a child container. For a signed-in guest, that
        // child must become a LoyaltyFragment.
        waitFor { rewards.childFragmentManager.findFragmentById(R.id.rewards_content) as? LoyaltyFragment }
    }

    /** H1: an anonymous guest gets the sign-in screen; once signed in, the tab switches on resume. */
    @Test
    fun rewardsTabAsksAnAnonymousGuestToSignInAndSwitchesOnceSignedIn() {
        startApp()
        // Built through a controller, so the same activity can be paused and resumed later in the
        // test.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val rewards = openRewardsTab(controller.get())
        waitFor { rewards.childFragmentManager.findFragmentById(R.id.rewards_content) as? AuthFragment }

        // Signs in without touching the auth screen. It logs in with the demo credentials, opens a
        // session from the result and refreshes the guest.
        AuthFacade.newSession(inject<ILoginUseCase>()(EmailLoginBundle("demo@example.com", "password123", "")).blockingGet())
        inject<IGuestRepository>().refreshGuest().blockingGet()
        // The switch is expected on resume, so the test cycles pause and resume instead of only
        // waiting.
        controller.pause().resume()

        waitFor { rewards.childFragmentManager.findFragmentById(R.id.rewards_content) as? LoyaltyFragment }
    }

    /** H2: the loyalty screen shows the guest's tier and points, the tiers and the wallet count. */
    @Test
    fun loyaltyScreenShowsTierPointsTiersAndWallet() {
        startSignedIn()
        val rewards = openRewardsTab(launch(MainActivity::class.java))
        val loyalty = waitFor { rewards.childFragmentManager.findFragmentById(R.id.rewards_content) as? LoyaltyFragment }

        // Waits until every expected label is on screen at once: Silver tier, 190 points, the
        // other two tiers and one wallet item.
        val shown = waitFor {
            shown(loyalty.requireView()).takeIf { it.containsAll(listOf("Silver", "190 points", "Gold", "Platinum", "1 available")) }
        }
        // Checked after the wait, with the full list as the failure message, so a miss shows what
        // was on screen.
        assertTrue(shown.toString(), "Rewards" in shown)
    }

    /** H2: the points follow the balance, back to a value shown before too. */
    @Test
    fun loyaltyPointsFollowTheBalanceBackToAnEarlierValue() {
        startSignedIn()
        val rewards = openRewardsTab(launch(MainActivity::class.java))
        val loyalty = waitFor { rewards.childFragmentManager.findFragmentById(R.id.rewards_content) as? LoyaltyFragment }
        waitFor { shown(loyalty.requireView()).takeIf { "190 points" in it } }
        // The action worth 120 points; removing it turns the 190 shown into 190 − 120 = 70.
        val earned = demo.actions.first { it.value == 120 }

        // After the guest refresh, the already open loyalty screen must show the lower balance
        // without being reopened.
        demo.actions.remove(earned)
        inject<IGuestRepository>().refreshGuest().blockingGet()
        waitFor { shown(loyalty.requireView()).takeIf { "70 points" in it } }
        // Putting the same action back must bring the display back to 190. This catches a screen
        // that skips a value it has shown before.
        demo.actions.add(earned)
        inject<IGuestRepository>().refreshGuest().blockingGet()

        waitFor { shown(loyalty.requireView()).takeIf { "190 points" in it } }
    }

    // ---------------------------------------------------------------- H3

    /** H3: redeeming a voucher reward spends its points on the server and puts the voucher in the wallet. */
    @Test
    fun redeemingARewardSpendsItsPointsAndHoldsItsVoucher() {
        startSignedIn()
        // Reward 2 costs 80 points, so redeeming it from 190 leaves 110, as asserted below.
        val page = rewardPage(2)
        assertEquals("2 hours free parking", page.findViewById<TextView>(R.id.reward_name).text.toString())
        assertEquals("80 points", page.findViewById<TextView>(R.id.reward_cost).text.toString())

        page.findViewById<View>(R.id.reward_redeem_button).performClick()
        confirmDialog()

        // A voucher reward leads straight to the success screen; the target is read from the
        // intent the page started.
        assertEquals(RedemptionSuccessScreenActivity::class.java.name, nextScreen(page).component?.className)
        assertEquals(110, demo.balance)
        // The wallet held one voucher before; the new one follows it in the server's list.
        assertEquals(listOf("1 hour free parking", "2 hours free parking"), demo.vouchers.map { it.name })
    }

    /** H3: a sold-out reward can't be redeemed; a redeem the server refuses shows its message, points kept. */
    @Test
    fun refusedRedemptionsShowWhyAndKeepThePoints() {
        startSignedIn()
        // Reward 4 is sold out, so its button shows the reason instead of offering the redeem.
        val soldOut = rewardPage(4)
        assertEquals("This reward is sold out.", texts(soldOut.findViewById(R.id.reward_redeem_button)).joinToString())

        val page = rewardPage(2)
        // The points are removed only after the page has loaded. The page still offers the redeem,
        // and the refusal must come from the server.
        demo.actions.removeIf { it.value == 120 } // points spent elsewhere meanwhile: 70 left
        page.findViewById<View>(R.id.reward_redeem_button).performClick()
        confirmDialog()

        // Only a showing alert whose message contains "more" ends the wait. This skips the
        // confirmation dialog that was just accepted.
        val message = waitFor {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
                ?.findViewById<TextView>(android.R.id.message)?.text?.toString()?.takeIf { "more" in it }
        }
        // Only the start and end of the message are checked, so the shortfall stated in between is
        // left unchecked.
        assertTrue(message, message.startsWith("You need") && message.endsWith("more."))
        // Refused: the balance stays at 70 and the wallet keeps its one voucher.
        assertEquals(70, demo.balance)
        assertEquals(1, demo.vouchers.size)
    }

    /** H3: an anonymous guest's redeem tap leads to the sign-in screen first; nothing is redeemed. */
    @Test
    fun anonymousGuestIsSentToSignInBeforeRedeeming() {
        startApp()
        val page = rewardPage(1)
        page.findViewById<View>(R.id.reward_redeem_button).performClick()

        // No confirmation is accepted here; the redeem tap itself must start the auth screen.
        assertEquals(AuthActivity::class.java.name, nextScreen(page).component?.className)
        // Checks every guest on the server, since the test never learns the anonymous guest's id.
        assertTrue(server.state.guests.values.all { it.redemptions.isEmpty() })
    }

    // ---------------------------------------------------------------- H4, H5

    /** H4: a desk reward opens its pick-up screen with the server's code; confirming it celebrates. */
    @Test
    fun deskRewardOpensItsPickUpScreenAndConfirmingCelebrates() {
        startSignedIn()
        // Reward 1 is the desk reward. Redeeming it takes 190 to 140 and leaves one open
        // redemption waiting to be picked up.
        val page = rewardPage(1)
        page.findViewById<View>(R.id.reward_redeem_button).performClick()
        confirmDialog()

        val next = nextScreen(page)
        assertEquals(RedemptionConfirmationActivity::class.java.name, next.component?.className)
        // single() also asserts that exactly one open pick-up exists.
        val held = demo.activeRedemptions.single()
        // Launched with the very intent the reward page started, so the config it carries is what
        // gets checked.
        val screen = launch(RedemptionConfirmationActivity::class.java, next)
        val model = screen.viewModel<RedemptionConfirmationViewModel>()
        // Title and code are compared as one pair, so a failure shows both. The code must match
        // the one the server issued for the held redemption.
        assertEquals("Free coffee" to held.codeText, model.redemptionState.value.title to model.redemptionState.value.code)
        assertEquals(140, demo.balance)

        model.onViewEvent(RedemptionConfirmationEvent.PickedUpRewardClicked)

        assertEquals(RedemptionSuccessScreenActivity::class.java.name, nextScreen(screen).component?.className)
        // Confirming stores the redemption id on the device; the card test further down relies on
        // that list to skip it.
        assertTrue(held.id in inject<IStorageRepository>().getRedeemedIds())
    }

    /** H4: a pick-up whose time runs out (opened from its card) turns inactive and can't be confirmed. */
    @Test
    fun pickUpScreenExpiresWhenItsTimeRunsOut() {
        startSignedIn()
        // Redeems reward 1 through the use cases, bypassing the UI, to leave one open pick-up on
        // the server.
        inject<IRedeemRewardUseCase>()(inject<IGetRewardByIdUseCase>()(1).blockingGet()).blockingGet()
        // The offset is set before the card loads, so the pick-up it fetches already has nearly
        // all of its window used.
        server.state.clock = Clock.offset(Clock.systemUTC(), Duration.ofSeconds(897)) // about 3 s left
        // Takes the card's view model from the Koin container and resumes it with the process
        // lifecycle owner, so it loads without an activity.
        val card = GlobalContext.get().get<ActiveRedemptionCardViewModel>()
        card.onResume(ProcessLifecycleOwner.get())
        // Text appears only once the card has found an open redemption.
        waitFor { card.activeRedemptionState.value?.text }
        // Opens the screen with the redemption the card navigates to, matching the path of opening
        // it from the card.
        val screen = launch(RedemptionConfirmationActivity::class.java, RedemptionConfirmationActivity.newIntent(app, cardClick(card).redemption))
        val model = screen.viewModel<RedemptionConfirmationViewModel>()
        assertTrue(model.timerState.value.toString(), model.timerState.value.isActive)

        // Five seconds of main-looper time pass the roughly three left, so the countdown must have
        // ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        assertFalse(model.timerState.value.toString(), model.timerState.value.isActive)
        // Expiry has to clear both the active flag and the action button.
        assertFalse(model.redemptionState.value.isActive || model.redemptionState.value.showActionButton)
        // A click after expiry must start no activity, unlike the success screen it opens while
        // the pick-up is active.
        model.onViewEvent(RedemptionConfirmationEvent.PickedUpRewardClicked)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }

    /** H5: Main shows the server's open pick-up on its card with a running timer, and a tap opens it. */
    @Test
    fun activeRedemptionCardCountsDownAndOpensThePickUp() {
        startSignedIn()
        // Creates the open pick-up on the server before Main starts, so the card finds it on its
        // first load.
        inject<IRedeemRewardUseCase>()(inject<IGetRewardByIdUseCase>()(1).blockingGet()).blockingGet()
        val main = launch(MainActivity::class.java)
        val card = main.findViewById<View>(R.id.active_redemption_card)
        // Reads the card's compose text that starts with the pick-up label, or null while the card
        // shows none.
        val shownText = { compose(card).map { it.text() }.firstOrNull { it.startsWith("Reward to pick up (") } }

        // Turns the first m:ss in a text into seconds; for example, "14:57" gives 14 × 60 + 57 =
        // 897.
        val seconds = { text: String -> Regex("(\\d+):(\\d+)").find(text)!!.destructured.let { (m, s) -> m.toInt() * 60 + s.toInt() } }
        val first = waitFor(block = shownText)
        // The range leaves room for a few seconds spent by setup before the first reading.
        assertTrue(first, seconds(first) in 890..900)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Idling three seconds of looper time must lower the display by exactly three. The timer
        // therefore has to tick on the looper's clock.
        assertEquals(seconds(first) - 3, seconds(shownText()!!))

        click(card, "Reward to pick up (")
        val pickUp = nextScreen(main)
        assertEquals(RedemptionConfirmationActivity::class.java.name, pickUp.component?.className)
        // The started intent carries the redemption under the "redemption" extra, and its id must
        // be the server's only open pick-up.
        assertEquals(demo.activeRedemptions.single().id, pickUp.getParcelableExtra<RedemptionConfirmationConfig>("redemption")!!.id)
    }

    /** H5: a pick-up already confirmed on this device is skipped for the next open one. */
    @Test
    fun activeRedemptionCardSkipsPickUpsAlreadyConfirmed() {
        startSignedIn()
        val coffee = inject<IGetRewardByIdUseCase>()(1).blockingGet()
        // Two redemptions of the same reward leave two open pick-ups.
        repeat(2) { inject<IRedeemRewardUseCase>()(coffee).blockingGet() }
        // The first one is marked as confirmed on this device; the second stays open.
        val (done, open) = demo.activeRedemptions.map { it.id }
        inject<IStorageRepository>().saveRedeemedId(done)
        val card = GlobalContext.get().get<ActiveRedemptionCardViewModel>()
        card.onResume(ProcessLifecycleOwner.get())
        waitFor { card.activeRedemptionState.value?.text }

        // The card has to skip the stored id and point at the second pick-up.
        assertEquals(open, cardClick(card).redemption.id)
    }

    /**
     * Launches a collector on the view model's own scope before sending the click, so it is
     * already waiting when the click emits a destination. The value is set from inside the
     * coroutine rather than returned, so waitFor polls the captured variable. It ends once that
     * variable holds a RedemptionConfirmation.
     */
    private fun cardClick(card: ActiveRedemptionCardViewModel): ActiveRedemptionDestinations.RedemptionConfirmation {
        var destination: ActiveRedemptionDestinations? = null
        card.viewModelScope.launch { destination = card.navigationChannel.first() }
        card.onViewEvent(ActiveRedemptionEvent.CardClicked)
        return waitFor { destination as? ActiveRedemptionDestinations.RedemptionConfirmation }
    }

    // ---------------------------------------------------------------- H6, H7

    /** H6: wallet button → voucher list from the server → voucher page → used on the server. */
    @Test
    fun walletListsTheVouchersAndUsingOneReachesTheServer() {
        startSignedIn()
        val main = launch(MainActivity::class.java)
        val rewards = openRewardsTab(main)
        val loyalty = waitFor { rewards.childFragmentManager.findFragmentById(R.id.rewards_content) as? LoyaltyFragment }
        // The wallet button sits in a nested child of the loyalty screen, and clicking its root
        // view opens the voucher list.
        waitFor { loyalty.childFragmentManager.findFragmentById(R.id.loyalty_wallet_container) as? WalletButtonFragment }
            .requireView().performClick()

        val list = launch(VoucherListActivity::class.java, nextScreen(main))
        // Waits until the server's voucher is bound into the list before tapping it.
        val vouchers = waitFor { list.findViewById<RecyclerView>(R.id.voucher_list).takeIf { "1 hour free parking" in shown(it) } }
        tap(vouchers, "1 hour free parking")
        val page = launch(VoucherDetailsActivity::class.java, nextScreen(list))
        // ifEmpty { null } keeps waitFor polling until the voucher's name is filled in.
        assertEquals("1 hour free parking", waitFor { page.findViewById<TextView>(R.id.voucher_name)?.text?.toString()?.ifEmpty { null } })

        page.findViewById<View>(R.id.voucher_use_button).performClick()
        confirmDialog()

        // The success screen may start some time after the confirmation, so nextStartedActivity is
        // polled until it names that screen.
        val success = waitFor { shadowOf(page).nextStartedActivity?.takeIf { it.component?.className == VoucherSuccessScreenActivity::class.java.name } }
        assertEquals("1 hour free parking", success.getStringExtra(VoucherSuccessScreenActivity.VOUCHER_NAME))
        // The wallet held only this voucher, so using it on the server leaves it empty.
        assertTrue(demo.vouchers.isEmpty())
    }

    /** H6: a voucher the server no longer holds is refused with a message; an empty wallet says so. */
    @Test
    fun usedUpVoucherIsRefusedAndAnEmptyWalletShowsItsEmptyState() {
        startSignedIn()
        // Builds the details intent by hand. The voucher is addressed by the hashCode of its
        // string id, both as the selected id and as the only entry of the id list.
        val page = launch(VoucherDetailsActivity::class.java, VoucherDetailsActivity::class.java.let {
            android.content.Intent(app, it).putExtra(Keys.SELECTED_OBJECT_ID, "V-1001".hashCode())
                .putExtra(Keys.DETAILS_OBJECTS_IDS, intArrayOf("V-1001".hashCode()))
        })
        waitFor { page.findViewById<TextView>(R.id.voucher_name)?.text?.toString()?.ifEmpty { null } }
        // Cleared after the page has loaded, so the use button is still offered and the refusal
        // has to come from the server.
        demo.vouchers.clear() // used at the desk meanwhile
        page.findViewById<View>(R.id.voucher_use_button).performClick()
        confirmDialog()

        // Waits for the error alert whose message contains "not found".
        waitFor {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
                ?.findViewById<TextView>(android.R.id.message)?.text?.toString()?.takeIf { "not found" in it }
        }
        // Refreshes the guest, so the list launched next sees the emptied wallet.
        inject<IGuestRepository>().refreshGuest().blockingGet()
        val list = launch(VoucherListActivity::class.java)
        // Polls until the empty-state view turns visible.
        assertEquals(View.VISIBLE, waitFor { list.findViewById<View>(R.id.voucher_list_empty).visibility.takeIf { it == View.VISIBLE } })
    }

    /** H7: the celebrations show what was redeemed or used, and close. */
    @Test
    fun celebrationScreensShowTheirTextsAndClose() {
        startApp()
        // Both celebration screens are built from their newIntent helpers, with no redemption
        // behind them.
        val voucher = launch(VoucherSuccessScreenActivity::class.java, VoucherSuccessScreenActivity.newIntent(app, "1 hour free parking"))
        val redemption = launch(RedemptionSuccessScreenActivity::class.java, RedemptionSuccessScreenActivity.newIntent(app, "Redeemed"))

        // The voucher screen builds its description from the name it was given.
        assertEquals("Voucher used" to "You used your voucher: 1 hour free parking", voucher.title() to voucher.description())
        assertEquals("Redeemed", redemption.title())
        // After closeAction the activity must report isFinishing, which holds before it is
        // destroyed.
        redemption.closeAction()
        assertTrue(redemption.isFinishing)
    }

    // ---------------------------------------------------------------- H8

    /** H8: the rewards row's "see all" lists the server's rewards; a tap opens the reward. */
    @Test
    fun rewardsSeeAllListsTheRewardsAndOpensOne() {
        startSignedIn()
        // Takes the first list row of rewards type from the home rows the API returns, so the
        // see-all URL and extra are those the server gives.
        val row = inject<ConsumerApi>().getRows("home", null).blockingGet()
            .filterIsInstance<Row.List>().first { it.rowType == RowType.REWARDS }
        val list = launch(AllListActivity::class.java, AllListActivity.createIntent(app,
            ListFragmentData(SeeAllDataUrls(row.seeAllUrl, row.seeAllExtra), row.title, RewardsScreen)))

        // The list counts as ready once a reward title is shown.
        val rv = waitFor { list.findViewById<RecyclerView>(R.id.epoxyRv)?.takeIf { "Free coffee" in shown(it) } }
        assertEquals(1 + 4, rv.adapter?.itemCount) // the category chips and the four rewards
        tap(rv, "Free coffee")

        val next = nextScreen(list)
        assertEquals(RewardDetailsActivity::class.java.name, next.component?.className)
        val page = launch(RewardDetailsActivity::class.java, next)
        assertEquals("Free coffee", waitFor { page.findViewById<TextView>(R.id.reward_name)?.text?.toString()?.ifEmpty { null } })
    }

    /** H8: a category chip narrows the list to that category's rewards. */
    @Test
    fun rewardsSeeAllCategoryChipFilters() {
        startSignedIn()
        val row = inject<ConsumerApi>().getRows("home", null).blockingGet()
            .filterIsInstance<Row.List>().first { it.rowType == RowType.REWARDS }
        val list = launch(AllListActivity::class.java, AllListActivity.createIntent(app,
            ListFragmentData(SeeAllDataUrls(row.seeAllUrl, row.seeAllExtra), row.title, RewardsScreen)))
        // Waits for the Food chip itself, since that is what gets tapped next.
        val rv = waitFor { list.findViewById<RecyclerView>(R.id.epoxyRv)?.takeIf { "Food" in shown(it) } }

        tap(rv, "Food")

        // Polls until Free coffee is shown but Cinema ticket is not, meaning the filtered list has
        // replaced the full one.
        waitFor { shown(rv).takeIf { "Free coffee" in it && "Cinema ticket" !in it } }
    }

    /**
     * A Kotlin property named viewModel declared with by keeps its delegate in the field
     * viewModel$delegate. This reads that field and forces the Lazy, creating the view model if
     * nothing has touched it yet. getDeclaredField only searches the receiver's own class, so the
     * property must be declared there. The cast to T is unchecked, so a wrong type argument fails
     * only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.viewModel(): T =
        (javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(this) as Lazy<*>).value as T
}
