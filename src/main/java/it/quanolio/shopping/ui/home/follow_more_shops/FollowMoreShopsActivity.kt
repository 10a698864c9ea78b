/*
 * Screen that lists the shops of one row in a passive view style: it turns lifecycle, menu,
 * toolbar and dialog actions into UiEvents on uiEvents, and it draws whatever the presenter sends
 * back. onCreate reads the row type, id and title from the intent and emits OnCreate. The
 * presenter then answers through setupList, configToolbarWithTitle, showShops and the loading and
 * dialog methods. The Epoxy controller built in setupList shares the same event subject, so list
 * actions travel on the same stream.
 */
package it.quanolio.shopping.ui.home.follow_more_shops

import com.mateuszkoslacz.moviper.base.view.activity.autoinject.passive.ViperAiPassiveActivity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.airbnb.epoxy.EpoxyRecyclerView
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.delegate.AlertDialogDelegate
import it.quanolio.shopping.delegate.IAlertDialogDelegate
import it.quanolio.shopping.delegate.ISupportProgressDialogDelegate
import it.quanolio.shopping.delegate.ProgressDialogDelegate
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configTopBar
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.util.widgets.topbar.TopBar
import org.koin.android.ext.android.inject
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter

class FollowMoreShopsActivity : ViperAiPassiveActivity<FollowMoreShopsContract.View>(),
		FollowMoreShopsContract.View {

	companion object {
		/**
		 * Intent extra keys: ROW_TYPE must hold a serializable RowType, ROW_ID an int and
		 * ROW_TITLE a string.
		 */
		const val ROW_TYPE = "row_type_extra"
		const val ROW_TITLE = "row_title_extra"
		const val ROW_ID = "row_id_extra"
	}

	/**
	 * One subject shared by the activity, the list controller and the dialog callback, so every
	 * user action reaches the presenter on a single stream.
	 */
	override val uiEvents = PublishSubject.create<UiEvent>()

	/**
	 * Stays -1 when the intent carries no row id.
	 */
	private var rowId: Int = -1
	private lateinit var rowType: RowType

	private lateinit var followMoreShopsListController: FollowMoreShopsListController

	private val subscriptionsManager: IShopSubscriptionsManager by inject()

	private val progressDialogDelegate: ISupportProgressDialogDelegate by lazy { ProgressDialogDelegate(context) }

	/**
	 * Created lazily on first use, and each dialog button click is forwarded as a
	 * DialogButtonClicked event carrying the button type.
	 */
	private val alertDialogDelegate: IAlertDialogDelegate by lazy {
		AlertDialogDelegate(context) { _, dialogButtonType ->
			uiEvents.onNext(FollowMoreShopsEvents.DialogButtonClicked(dialogButtonType))
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_follow_more_shops)

		// The row type extra is required, because a missing value fails the cast; a missing title
		// becomes an empty string.
		rowType = intent.getSerializableExtra(ROW_TYPE) as RowType
		rowId = intent.getIntExtra(ROW_ID, -1)
		uiEvents.onNext(FollowMoreShopsEvents.OnCreate(rowId, intent.getStringExtra(ROW_TITLE).orEmpty()))
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.menu_search, menu)
		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			R.id.search -> {
				uiEvents.onNext(FollowMoreShopsEvents.SearchClicked)
			}

			else -> Unit
		}
		return true
	}

	override fun onResume() {
		super.onResume()
		// Rebuilds the list models on every resume, so setupList must already have run or the
		// lateinit controller throws.
		followMoreShopsListController.requestModelBuild()
	}

	override fun onStop() {
		// Sent before super.onStop, carrying the row type and id that onCreate read.
		uiEvents.onNext(FollowMoreShopsEvents.OnStop(rowType, rowId))
		super.onStop()
	}

	override fun setupList(rowTitle: String) {
		followMoreShopsListController = FollowMoreShopsListController(uiEvents, context, rowTitle, subscriptionsManager)
		findViewById<EpoxyRecyclerView>(R.id.recycler).adapter = followMoreShopsListController.adapter
	}

	override fun configToolbarWithTitle(rowTitle: String) {
		configTopBar(
				topBar = findViewById<TopBar>(R.id.topBar),
				statusbarConfig = StatusbarConfig.noOverrides,
				toolbarConfig = ToolbarConfig.Builder()
						.setTitle(getString(R.string.shops_title) + " / " + rowTitle)
						.setBackButtonType(
								BackButtonType.CustomBackButton(
										drawable = R.drawable.close_cross,
										drawableTint = R.color.colorToolbarIcons,
										onClick = { uiEvents.onNext(FollowMoreShopsEvents.CloseClicked) }
								)
						)
						.build()
		)
	}


	override fun getLayoutId() = R.layout.activity_follow_more_shops

	override fun createPresenter(): ViperPresenter<FollowMoreShopsContract.View> = FollowMoreShopsPresenter()
	override fun showLoading() = progressDialogDelegate.show()
	override fun hideLoading() = progressDialogDelegate.dismiss()
	override fun showShops(shops: List<Shop>) {
		followMoreShopsListController.setShops(shops)
	}


	override fun updateAlertDialog(state: AlertDialogState) {
		alertDialogDelegate.handleDialogsState(state)
	}
}
