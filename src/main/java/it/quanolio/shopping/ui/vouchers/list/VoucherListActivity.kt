/*
 * Shows the guest's vouchers as a list, or an empty state instead. The activity is a passive VIPER
 * view. It reports item clicks as viewEvents and lifecycle steps as lifecycleEvents through two
 * subjects, and draws whatever showVoucherList and showEmptyState are given.
 */
package it.quanolio.shopping.ui.vouchers.list

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mateuszkoslacz.moviper.base.view.activity.autoinject.passive.ViperAiPassiveActivity
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.guest.Voucher
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configTopBar
import it.quanolio.shopping.ui.rows.helper.ViewLifecycleEvent
import it.quanolio.shopping.ui.vouchers.list.adapter.VoucherListAdapter
import it.quanolio.shopping.util.widgets.topbar.TopBar

/**
 * The wallet: the guest's vouchers, each opening its details.
 */
class VoucherListActivity : ViperAiPassiveActivity<VoucherListContract.View>(), VoucherListContract.View {

    /**
     * A PublishSubject keeps no history, so an event sent before anyone subscribes is lost.
     */
    private val viewEventsSubject = PublishSubject.create<VoucherListViewEvents>()
    private val lifecycleEventsSubject = PublishSubject.create<ViewLifecycleEvent>()

    override val viewEvents: Observable<VoucherListViewEvents> = viewEventsSubject

    override val lifecycleEvents: Observable<ViewLifecycleEvent> = lifecycleEventsSubject

    /**
     * Each activity instance gets a new presenter.
     */
    override fun createPresenter(): ViperPresenter<VoucherListContract.View> = VoucherListPresenter()

    override fun getLayoutId(): Int = R.layout.activity_voucher_list

    /**
     * The list gets its layout manager here, once; its adapter is set again on every
     * showVoucherList call.
     */
    override fun injectViews() {
        configTopBar(
            this,
            findViewById<TopBar>(R.id.topBar),
            StatusbarConfig.noOverrides,
            ToolbarConfig.Builder()
                .setTitle(getString(R.string.voucher_list_title))
                .setBackButtonType(BackButtonType.DefaultBackButton { finish() })
                .build()
        )
        findViewById<RecyclerView>(R.id.voucher_list).layoutManager = LinearLayoutManager(this)
    }

    /**
     * Start and resume events are sent after the super call, and pause and stop events before it,
     * so listeners see the activity already started or not yet paused.
     */
    override fun onStart() {
        super.onStart()
        lifecycleEventsSubject.onNext(ViewLifecycleEvent.AfterOnStart)
    }

    override fun onResume() {
        super.onResume()
        lifecycleEventsSubject.onNext(ViewLifecycleEvent.AfterOnResume)
    }

    override fun onPause() {
        lifecycleEventsSubject.onNext(ViewLifecycleEvent.BeforeOnPause)
        super.onPause()
    }

    override fun onStop() {
        lifecycleEventsSubject.onNext(ViewLifecycleEvent.BeforeOnStop)
        super.onStop()
    }

    /**
     * Each call builds a new adapter over the given list, so the screen shows that snapshot; a
     * click sends VoucherItemClicked with the voucher's id.
     */
    override fun showVoucherList(vouchers: List<Voucher>) {
        findViewById<View>(R.id.voucher_list_empty).visibility = View.GONE
        findViewById<RecyclerView>(R.id.voucher_list).apply {
            visibility = View.VISIBLE
            adapter = VoucherListAdapter(vouchers) { voucherId ->
                viewEventsSubject.onNext(VoucherListViewEvents.VoucherItemClicked(voucherId))
            }
        }
    }

    /**
     * The list and the empty view are switched as a pair, so after either call exactly one of them
     * is visible.
     */
    override fun showEmptyState() {
        findViewById<View>(R.id.voucher_list).visibility = View.GONE
        findViewById<View>(R.id.voucher_list_empty).visibility = View.VISIBLE
    }
}
