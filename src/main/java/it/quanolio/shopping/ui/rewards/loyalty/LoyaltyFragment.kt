/*
 * Hosts the loyalty screen: it inflates the layout, turns the toolbar taps and the lifecycle
 * callbacks into events on two subjects, and creates its own presenter once the view exists. The
 * presenter answers through the show methods and through initCustomToolbar. The show methods swap
 * child fragments into three containers. Events reach the presenter only while it is attached,
 * from onViewCreated to onDestroyView, because a PublishSubject replays nothing to subscribers
 * that come later.
 */
package it.quanolio.shopping.ui.rewards.loyalty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mateuszkoslacz.moviper.base.view.fragment.autoinject.passive.ContextHolderFragment
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rewards.wallet.WalletButtonFragment
import it.quanolio.shopping.ui.rows.helper.ViewLifecycleEvent
import it.quanolio.shopping.ui.tiers.list.TierListFragment
import it.quanolio.shopping.ui.tiers.overview.TierOverviewFragment
import it.quanolio.shopping.util.events.AnalyticsEvent

/**
 * The loyalty part of the rewards tab: the guest's tier (or points), the tiers and the wallet,
 * under a toolbar with search and info. Its contract reads the arguments as the nullable args, so
 * it attaches its presenter itself instead of through the VIPER fragment base.
 */
class LoyaltyFragment : ContextHolderFragment(), LoyaltyContract.View {

    /**
     * Created for each view in onViewCreated and dropped in onDestroyView, so a recreated view
     * gets a fresh presenter.
     */
    private var presenter: LoyaltyPresenter? = null

    override val uiEvents: PublishSubject<LoyaltyEvent> = PublishSubject.create()

    override val lifecycleEvents: PublishSubject<ViewLifecycleEvent> = PublishSubject.create()

    override val args: Bundle?
        get() = arguments

    /**
     * Also passed to the tier overview child, so that child's events carry this screen.
     */
    override val screen: AnalyticsEvent.ScreenEnum = AnalyticsEvent.ScreenEnum.LOYALTY

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_loyalty, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.loyalty_search).setOnClickListener { uiEvents.onNext(LoyaltyEvent.SearchClicked) }
        view.findViewById<View>(R.id.loyalty_info).setOnClickListener { uiEvents.onNext(LoyaltyEvent.InfoButtonClicked) }
        // Attached before ViewCreated is emitted below, because the subject hands an event only to
        // the subscribers already present.
        presenter = LoyaltyPresenter().also { it.attachView(this) }
        // Child fragments are added once; a recreated view finds them restored.
        if (savedInstanceState == null) {
            // A recreated view therefore sends no ViewCreated; on coming back it sends only
            // OnResume.
            uiEvents.onNext(LoyaltyEvent.ViewCreated)
        }
    }

    override fun onStart() {
        super.onStart()
        lifecycleEvents.onNext(ViewLifecycleEvent.AfterOnStart)
    }

    override fun onResume() {
        super.onResume()
        uiEvents.onNext(LoyaltyEvent.OnResume)
    }

    override fun onStop() {
        // Sent before super.onStop, so subscribers see it while the fragment is still started;
        // this mirrors AfterOnStart, which is sent after super.onStart.
        lifecycleEvents.onNext(ViewLifecycleEvent.BeforeOnStop)
        super.onStop()
    }

    override fun onDestroyView() {
        presenter?.detachView(false)
        presenter = null
        super.onDestroyView()
    }

    /**
     * Tier info and points info share one container, and whichever is shown last replaces the
     * other.
     */
    override fun showTiersInfoFragment() = showChild(
        R.id.loyalty_info_container,
        TierOverviewFragment.newInstance(TierOverviewFragment.DisplayMode.WITH_GET_POINTS_BUTTON, screen)
    )

    override fun showTiersListFragment() = showChild(R.id.loyalty_tiers_container, TierListFragment())

    override fun showPointsInfoFragment() = showChild(R.id.loyalty_info_container, PointsInfoFragment())

    override fun showWalletFragment() = showChild(R.id.loyalty_wallet_container, WalletButtonFragment())

    /**
     * Search and info are offered only where the mall runs points.
     */
    override fun initCustomToolbar(isPointsEnabled: Boolean) {
        val visibility = if (isPointsEnabled) View.VISIBLE else View.GONE
        // The view?. calls make this a no-op when the fragment has no view.
        view?.findViewById<View>(R.id.loyalty_search)?.visibility = visibility
        view?.findViewById<View>(R.id.loyalty_info)?.visibility = visibility
        view?.findViewById<TextView>(R.id.loyalty_title)?.setText(R.string.rewards_title)
    }

    /**
     * commitAllowingStateLoss lets the swap run even after the state is saved, but a swap made
     * then may be lost when the fragment is restored.
     */
    private fun showChild(containerId: Int, fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .commitAllowingStateLoss()
    }
}
