/*
 * Shows one tier through a passive presenter fed by uiEvents. The back arrow and the info button
 * emit events, and onStart emits the tier id taken from the intent. loadTierRewards hides the
 * content behind a progress bar until showTierInfo reveals it and fills in the icon, name and
 * description. The action trigger section is filled or hidden separately. Every widget is looked
 * up by id on each call rather than kept in a field.
 */
package it.quanolio.shopping.ui.tiers.details

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.mateuszkoslacz.moviper.base.view.activity.autoinject.passive.ViperAiPassiveActivity
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configTopBar
import it.quanolio.shopping.ui.home.check_in.actions.ActionTrigger
import it.quanolio.shopping.ui.tiers.TierIconCircle
import it.quanolio.shopping.util.widgets.topbar.TopBar

/**
 * One tier: its icon, name and description, and the actions that earn points in it.
 */
class TierDetailsActivity : ViperAiPassiveActivity<TierDetailsContract.View>(), TierDetailsContract.View {

    /**
     * A PublishSubject replays nothing, so any event sent before the presenter subscribes is lost.
     */
    override val uiEvents: PublishSubject<TierDetailsEvent> = PublishSubject.create()

    override fun createPresenter(): ViperPresenter<TierDetailsContract.View> = TierDetailsPresenter()

    override fun getLayoutId(): Int = R.layout.activity_tier_details

    override fun injectViews() {
        // The title starts empty; showTierInfo later sets the action bar title to the tier name.
        configTopBar(
            this,
            findViewById<TopBar>(R.id.topBar),
            StatusbarConfig.noOverrides,
            ToolbarConfig.Builder()
                .setTitle("")
                .setBackButtonType(BackButtonType.DefaultBackButton {
                    uiEvents.onNext(TierDetailsEvent.BackArrowClicked)
                })
                .build()
        )
        findViewById<View>(R.id.infoButton).setOnClickListener {
            uiEvents.onNext(TierDetailsEvent.InfoClicked)
        }
    }

    override fun onStart() {
        super.onStart()
        // The presenter is attached in onCreate, so it is listening by now; a restarted screen
        // loads its tier again.
        uiEvents.onNext(TierDetailsEvent.TierIdObtained(intent.getIntExtra(TIER_ID_KEY, -1)))
    }

    /**
     * The tier is being fetched: the details stay hidden behind a progress indicator until
     * [showTierInfo] arrives.
     */
    override fun loadTierRewards(tierId: Int) {
        // Writing the id back into the intent makes the next onStart send this id, even when it
        // differs from the one the screen was opened with.
        intent.putExtra(TIER_ID_KEY, tierId)
        findViewById<ProgressBar>(R.id.tierLoading).visibility = View.VISIBLE
        findViewById<View>(R.id.tierContent).visibility = View.GONE
    }

    override fun showTierInfo(name: String, icon: Drawable?, description: String) {
        findViewById<ProgressBar>(R.id.tierLoading).visibility = View.GONE
        findViewById<View>(R.id.tierContent).visibility = View.VISIBLE
        supportActionBar?.title = name
        findViewById<TierIconCircle>(R.id.tierIconCircle).setTierIcon(icon)
        findViewById<TextView>(R.id.tierName).text = name
        findViewById<TextView>(R.id.tierDescription).text = description
    }

    override fun showTierActionTriggers(tierName: String, actionTriggers: List<ActionTrigger>) {
        findViewById<TextView>(R.id.tierActionTriggersTitle).text =
            getString(R.string.tier_action_triggers_title, tierName)
        val list = findViewById<LinearLayout>(R.id.tierActionTriggers)
        // Clearing first stops repeated calls, for example after a restart, from stacking
        // duplicate rows.
        list.removeAllViews()
        // Each trigger gets one row, inflated against the list without attaching and then added,
        // so three triggers give three rows.
        actionTriggers.forEach { trigger ->
            val item = LayoutInflater.from(this).inflate(R.layout.tier_action_trigger_item, list, false)
            item.findViewById<ImageView>(R.id.actionTriggerIcon).setImageResource(trigger.icon.iconRes)
            item.findViewById<TextView>(R.id.actionTriggerTitle).text = trigger.title
            item.findViewById<TextView>(R.id.actionTriggerOutcome).text = trigger.outcomeText
            list.addView(item)
        }
        // The section is shown only after its rows are built; hideTierActionTriggers hides it
        // again.
        findViewById<View>(R.id.tierActionTriggersSection).visibility = View.VISIBLE
    }

    override fun hideTierActionTriggers() {
        findViewById<View>(R.id.tierActionTriggersSection).visibility = View.GONE
    }

    companion object {
        private const val TIER_ID_KEY = "tier_id"

        /**
         * The id travels as an int extra under the same key that onStart reads and loadTierRewards
         * overwrites.
         */
        fun newIntent(context: Context, tierId: Int) =
            Intent(context, TierDetailsActivity::class.java).putExtra(TIER_ID_KEY, tierId)
    }
}
