/*
 * Acts as the passive view of the tier list screen. It forwards view creation, retry clicks and
 * item clicks into one event subject for the presenter. The presenter answers by calling
 * showLoading, showError or showTierItems, which switch the loading/retry overlay or install a
 * fresh adapter.
 */
package it.quanolio.shopping.ui.tiers.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.tiers.model.TiersListModel
import it.quanolio.shopping.util.widgets.loading.LoadingAndRetryView
import com.mateuszkoslacz.moviper.base.view.fragment.autoinject.passive.ViperAiPassiveFragment

class TierListFragment : ViperAiPassiveFragment<TierListContract.View>(), TierListContract.View, TierListClickListener {

    override fun createPresenter(): com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter<TierListContract.View> = TierListPresenter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
       return inflater.inflate(R.layout.tier_list_fragment, container, false)
    }

    /**
     * A PublishSubject only delivers events to observers already subscribed, so anything emitted
     * with no subscriber is dropped.
     */
    override val uiEvents: PublishSubject<TierListEvent>  = PublishSubject.create()

    private var loadingAndRetryView: LoadingAndRetryView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLoadingAndRetryView(view)
        uiEvents.onNext(TierListEvent.ViewCreated)
    }

    private fun setupLoadingAndRetryView(view: View) {
        loadingAndRetryView = view.findViewById<LoadingAndRetryView>(R.id.loading_retry_view).also {
            // Passing the subject as the observer also forwards termination, so completion or an
            // error from the retry clicks would end uiEvents itself.
            it.tryAgainClickEvents.map { TierListEvent.TryAgainClicked }.subscribe(uiEvents)
        }
    }


    /**
     * Hides the overlay even when the root view is gone, and each call replaces the list with a
     * new adapter instead of updating the old one.
     */
    override fun showTierItems(items: List<TiersListModel>) {
        loadingAndRetryView?.hide()

        view?.findViewById<RecyclerView>(R.id.horizontal_tiers_list)?.apply {
            adapter = TierListAdapter(items, this@TierListFragment)
        }
    }

    /**
     * This fragment is the listener handed to each adapter, so row taps reach the presenter as
     * events carrying the tier id.
     */
    override fun onTierItemCLicked(tierId: Int) = uiEvents.onNext(TierListEvent.TierItemClicked(tierId))

    override fun showError() {
        loadingAndRetryView?.showErrorState()
    }

    override fun showLoading() {
        loadingAndRetryView?.showLoadingState()
    }


}
