/*
 * Shows a live points balance. On view creation it subscribes to the balance stream off the main
 * thread and writes each value into the balance text, and it disposes that subscription when the
 * view goes away. The whole view is a tap target that opens the point history.
 */
package it.quanolio.shopping.ui.rewards.loyalty

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.R
import it.quanolio.shopping.domain.common.usecase.balance.IObserveBalanceUseCase
import it.quanolio.shopping.ui.rewards.history.PointHistoryActivity
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.subscribeSafe
import org.koin.android.ext.android.inject

/**
 * The guest's points balance, for malls without tiers; a tap opens the point history.
 */
class PointsInfoFragment : Fragment(R.layout.fragment_points_info) {

    private val observeBalance: IObserveBalanceUseCase by inject()

    private var balanceSubscription: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener { startActivity(Intent(requireContext(), PointHistoryActivity::class.java)) }
        // Each emitted balance fills both format arguments: the number itself and the plural word
        // chosen for that count.
        balanceSubscription = observeBalance()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { balance ->
                view.findViewById<TextView>(R.id.points_balance).text =
                    getString(R.string.tier_progress_points, balance, Plural.points(PluralType.Counted(balance)))
            }
    }

    override fun onDestroyView() {
        // Disposing here stops updates from reaching a view that is gone; the next view starts a
        // new subscription.
        balanceSubscription?.dispose()
        super.onDestroyView()
    }
}
