/*
 * Shows the guest's tier as a passive view whose presenter is built from the display mode and
 * analytics screen that newInstance stores in the arguments. Button clicks go out on uiEvents. The
 * view methods then show the tier with its balance, toggle the button or open the actions modal.
 * Each of them looks up its widgets on the current view and does nothing when there is no view.
 */
package it.quanolio.shopping.ui.tiers.overview

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.mateuszkoslacz.moviper.base.view.fragment.autoinject.passive.ViperAiPassiveFragment
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.guest.Tier
import it.quanolio.shopping.ui.home.check_in.actions.modal.ActionsModalDialog
import it.quanolio.shopping.ui.tiers.getTierIconRes
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.widgets.QuanolioButton

/**
 * The guest's tier: its icon in the progress ring, its name and the guest's balance, with an
 * optional "get points" button.
 */
class TierOverviewFragment : ViperAiPassiveFragment<TierOverviewContract.View>(), TierOverviewContract.View {

    /**
     * Whether the "get points" button is shown under the overview.
     */
    enum class DisplayMode {
        WITH_NO_BUTTON,
        WITH_GET_POINTS_BUTTON
    }

    /**
     * Clicks are forwarded as they happen; a PublishSubject keeps none for late subscribers.
     */
    override val uiEvents: PublishSubject<TierOverviewEvent> = PublishSubject.create()

    /**
     * Missing arguments, or a value that is not a DisplayMode, fall back to WITH_NO_BUTTON.
     */
    private val displayMode by lazy {
        arguments?.getSerializable(DISPLAY_MODE_KEY) as? DisplayMode ?: DisplayMode.WITH_NO_BUTTON
    }

    /**
     * This uses a plain cast, so a missing screen argument throws as soon as createPresenter reads
     * it.
     */
    private val screen by lazy {
        arguments?.getSerializable(SCREEN_KEY) as AnalyticsEvent.ScreenEnum
    }

    override fun createPresenter(): ViperPresenter<TierOverviewContract.View> =
        TierOverviewPresenter(displayMode, screen)

    override fun getLayoutId(): Int = R.layout.tier_overview_fragment

    override fun injectViews(view: View) {
        view.findViewById<QuanolioButton>(R.id.getPointsButton).apply {
            // The button label uses the uncounted plural of points, while the balance below uses
            // the counted form.
            text = getString(R.string.get_points, Plural.points(PluralType.NonCounted()))
            setOnClickListener { uiEvents.onNext(TierOverviewEvent.GetPointsButtonClicked) }
        }
    }

    override fun showTierOverview(tier: Tier, balance: Int, onLoyaltyCard: Boolean) {
        // A call that arrives before the view exists or after it is destroyed is dropped.
        val view = view ?: return
        view.findViewById<TierProgressView>(R.id.tierProgress).setTierIcon(
            tier.getTierIconRes()?.let { ContextCompat.getDrawable(requireContext(), it) }
        )
        // On the loyalty card the texts sit on the card's colour, elsewhere on white.
        val textColor = ContextCompat.getColor(requireContext(), if (onLoyaltyCard) R.color.white else R.color.black)
        view.findViewById<TextView>(R.id.tierName).apply {
            text = tier.name
            setTextColor(textColor)
        }
        view.findViewById<TextView>(R.id.tierBalance).apply {
            // For example, a balance of 1 passes 1 twice: once as the number in the format and
            // once to pick the counted plural.
            text = getString(R.string.tier_progress_points, balance, Plural.points(PluralType.Counted(balance)))
            setTextColor(textColor)
        }
    }

    override fun showActionsCard(screen: AnalyticsEvent.ScreenEnum) {
        // The modal is shown on the parent fragment manager, using its own tag as the transaction
        // tag.
        ActionsModalDialog.newInstance(screen).let { it.show(parentFragmentManager, it.tag) }
    }

    override fun showGetPointsButton() {
        view?.findViewById<View>(R.id.getPointsButton)?.visibility = View.VISIBLE
    }

    override fun hideGetPointsButton() {
        view?.findViewById<View>(R.id.getPointsButton)?.visibility = View.GONE
    }

    companion object {
        private const val DISPLAY_MODE_KEY = "tier_overview_display_mode"
        private const val SCREEN_KEY = "tier_overview_screen"

        fun newInstance(displayMode: DisplayMode, screen: AnalyticsEvent.ScreenEnum) =
            TierOverviewFragment().apply {
                // Both values go into the arguments so they survive recreation; displayMode and
                // screen read them lazily.
                arguments = bundleOf(DISPLAY_MODE_KEY to displayMode, SCREEN_KEY to screen)
            }
    }
}
