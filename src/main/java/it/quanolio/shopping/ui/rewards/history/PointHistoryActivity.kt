/*
 * Shows the guest's redemptions and actions as one newest-first list, with each row paired with a
 * running points balance. onCreate reads the locally stored guest from the repository and merges
 * both lists into combinedList. It sorts them, then derives the balances by walking back from the
 * current balance. Both lists then go to PointHistoryAdapter. onStart and onStop bracket the
 * screen's analytics view.
 */
package it.quanolio.shopping.ui.rewards.history

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.guest.Action
import it.quanolio.shopping.api.model.guest.PointsTransaction
import it.quanolio.shopping.api.model.guest.Redemption
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configTopBar
import it.quanolio.shopping.util.capitalizeFor
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.widgets.topbar.TopBar
import org.koin.android.ext.android.inject

class PointHistoryActivity : AppCompatActivity() {
    private val guestRepository: IGuestRepository by inject()

    private var combinedList = ArrayList<PointsTransaction>()

    /**
     * calculate each transaction's balance
     */
    private fun calculateTransactionBalance(): List<Int> {
        // When there is no local guest, the walk starts from 0.
        var balance = guestRepository.localGuest?.balance ?: 0
        val balancesList = ArrayList<Int>()

        var previousPointsDifference = 0

        combinedList.forEach {
            // Actions add their value and redemptions remove their cost. Any other transaction
            // type leaves the balance unchanged.
            val pointsDifference = when (it) {
                is Action -> it.value
                is Redemption -> -it.cost
                else -> 0
            }
            // Subtracting the newer transaction's difference undoes it, so each entry gets the
            // balance right after itself. For example, with a balance of 100 and transactions of
            // Action 20, Redemption costing 30, then Action 10, the list becomes 100, 80, 110.
            balance -= previousPointsDifference
            balancesList.add(balance)

            previousPointsDifference = pointsDifference
        }

        return balancesList
    }

    /**
     * setup toolbar, title and back button
     */
    private fun configToolbar() {
        val toolbar = findViewById<TopBar>(R.id.topBar)
        val statusbarConfig = StatusbarConfig.noOverrides
        val toolbarConfig = ToolbarConfig.Builder()
            .setTitle(
                getString(
                    R.string.your_points,
                    Plural.points(PluralType.NonCounted()).capitalizeFor("en")
                )
            )
            .setBackButtonType(
                BackButtonType.DefaultBackButton { finish() }
            ).build()

        configTopBar(this, toolbar, statusbarConfig, toolbarConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_point_history)

        val user = guestRepository.localGuest

        configToolbar()

        /**
         * combine redemption list and action list into one generic list
         */
        combinedList.apply {
            user?.redemptions?.let { addAll(it) }
            user?.actions?.let { addAll(it) }

            // Sorts newest first, which the balance walk depends on, because it starts from the
            // current balance and steps back in time.
            sortWith { p0, p1 ->
                p1.createdAt.compareTo(p0.createdAt)
            }
        }

        // This must run after the merge and sort, because its results follow combinedList's final
        // order.
        val balancesList = calculateTransactionBalance()

        findViewById<RecyclerView>(R.id.rv_point_history).apply {
            layoutManager = LinearLayoutManager(
                this@PointHistoryActivity,
                RecyclerView.VERTICAL,
                false
            )
            // balancesList lines up by index with combinedList.
            adapter = PointHistoryAdapter(combinedList, this@PointHistoryActivity, balancesList)
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with stopView in onStop for the same screen.
        Events.startView(AnalyticsEvent.ScreenEnum.TRANSACTIONS)
    }

    override fun onStop() {
        super.onStop()
        Events.stopView(AnalyticsEvent.ScreenEnum.TRANSACTIONS)
    }
}
