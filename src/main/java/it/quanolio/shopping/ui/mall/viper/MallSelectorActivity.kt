/*
 * Shows the mall list for a passive VIPER presenter. Row clicks and lifecycle moments leave
 * through two PublishSubjects. The presenter in turn drives the list, the info panel, and the
 * loading and error dialogs. A PublishSubject replays nothing, so events sent while nobody
 * subscribes are lost. injectViews gives the RecyclerView its layout manager, and showMallList
 * later swaps in a new adapter.
 */
package it.quanolio.shopping.ui.mall.viper

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mateuszkoslacz.moviper.base.view.activity.autoinject.passive.ViperAiPassiveActivity
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.delegate.AlertDialogDelegate
import it.quanolio.shopping.delegate.IAlertDialogDelegate
import it.quanolio.shopping.delegate.ISupportProgressDialogDelegate
import it.quanolio.shopping.delegate.ProgressDialogDelegate
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonConfig
import it.quanolio.shopping.domain.common.model.TryAgainDialog
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configTopBar
import it.quanolio.shopping.ui.mall.MallSelectorViewEvents
import it.quanolio.shopping.ui.mall.adapter.MallSelectorAdapter
import it.quanolio.shopping.ui.mall.adapter.MallSelectorItem
import it.quanolio.shopping.ui.rows.helper.ViewLifecycleEvent
import it.quanolio.shopping.util.widgets.topbar.TopBar

/**
 * The list of the group's malls; picking one switches the app to it.
 */
class MallSelectorActivity : ViperAiPassiveActivity<MallSelectorContract.View>(), MallSelectorContract.View {

    /**
     * Emits MallItemClicked from the adapter's click callback.
     */
    private val viewEventsSubject = PublishSubject.create<MallSelectorViewEvents>()
    private val lifecycleEventsSubject = PublishSubject.create<ViewLifecycleEvent>()

    /**
     * Exposed only as an Observable, so only this activity can push events.
     */
    override val viewEvents: Observable<MallSelectorViewEvents> = viewEventsSubject

    override val lifecycleEvents: Observable<ViewLifecycleEvent> = lifecycleEventsSubject

    /**
     * Lazy, so the delegate is built on the first show or dismiss.
     */
    private val progressDialogDelegate: ISupportProgressDialogDelegate by lazy { ProgressDialogDelegate(this) }

    private val alertDialogDelegate: IAlertDialogDelegate by lazy { AlertDialogDelegate(this) }

    override fun createPresenter(): ViperPresenter<MallSelectorContract.View> = MallSelectorPresenter()

    override fun getLayoutId(): Int = R.layout.activity_mall_selector

    /**
     * Sets up the top bar title and the list's layout manager; showMallList then only has to
     * assign an adapter.
     */
    override fun injectViews() {
        configTopBar(
            this,
            findViewById<TopBar>(R.id.topBar),
            StatusbarConfig.noOverrides,
            ToolbarConfig.Builder()
                .setTitle(getString(R.string.mall_selector_title))
                .build()
        )
        findViewById<RecyclerView>(R.id.mall_list).layoutManager = LinearLayoutManager(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Emitted after super.onCreate returns, so it follows the base class setup.
        lifecycleEventsSubject.onNext(ViewLifecycleEvent.AfterOnCreate)
    }

    override fun onStart() {
        super.onStart()
        lifecycleEventsSubject.onNext(ViewLifecycleEvent.AfterOnStart)
    }

    override fun onStop() {
        // Emitted before super.onStop, so subscribers react while the activity is still started.
        lifecycleEventsSubject.onNext(ViewLifecycleEvent.BeforeOnStop)
        super.onStop()
    }

    override fun showMallList(malls: List<MallSelectorItem>) {
        // Each call builds a new adapter over the given list and replaces the old one. Nothing is
        // diffed, so the whole list rebinds.
        findViewById<RecyclerView>(R.id.mall_list).adapter = MallSelectorAdapter(malls) { mallId ->
            viewEventsSubject.onNext(MallSelectorViewEvents.MallItemClicked(mallId))
        }
    }

    override fun showInfoModal(show: Boolean) {
        // GONE rather than INVISIBLE, so a hidden panel takes no space.
        findViewById<View>(R.id.mall_selector_info).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showLoadingDialog() = progressDialogDelegate.show()

    override fun hideLoadingDialog() = progressDialogDelegate.dismiss()

    /**
     * A null message is passed on as it is; the dialog always has the error title and one close
     * button.
     */
    override fun showErrorDialog(message: String?) {
        alertDialogDelegate.handleDialogsState(
            AlertDialogState.Shown(
                dialogType = TryAgainDialog.TRY_AGAIN,
                positiveButtonConfig = DialogButtonConfig.Shown(getString(R.string.close)),
                title = getString(R.string.error_occurred),
                message = message
            )
        )
    }
}
