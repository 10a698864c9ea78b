/*
 * Defines the three roles of the screen and the module that supplies two of them. The view emits
 * UiEvents and receives drawing commands. The interactor loads a row's shops and logs the start
 * and stop of the screen. Routing handles navigation, search and closing the screen.
 */
package it.quanolio.shopping.ui.home.follow_more_shops

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting
import com.mateuszkoslacz.moviper.iface.view.ContextHolder
import com.mateuszkoslacz.moviper.iface.view.ViperView

interface FollowMoreShopsContract {

	class Module {
		// Uses the configured interactor and routing if set, the default implementations otherwise
		companion object : BaseModule<Interactor, Routing>() {
			override fun interactor(): Interactor = Module.interactor ?: FollowMoreShopsInteractor()

			override fun routing(): Routing = Module.routing ?: FollowMoreShopsRouter()
		}
	}

	interface View : ViperView {

		fun setupList(rowTitle: String)
		fun configToolbarWithTitle(rowTitle: String)
		/**
		 * Read-only stream of the events the screen emits; the activity backs it with a
		 * PublishSubject.
		 */
		val uiEvents: Observable<UiEvent>
		fun showShops(shops: List<Shop>)
		fun showLoading()
		fun updateAlertDialog(state: AlertDialogState)
		fun hideLoading()
		fun getArgs(): Bundle
		override fun getContext(): Context
	}

	interface Interactor : ViperRxInteractor {
		override fun attach()
		override fun detach(retainInstance: Boolean)
		/**
		 * Loads the shops of the row with the given id and emits the result once as a Single.
		 */
		fun getShops(rowId: Int): Single<List<Shop>>
		fun logScreenStartEvent()
		fun logScreenStopEvent(rowType: RowType, rowId: Int)
	}

	interface Routing : ViperRxRouting<Activity> {
		override fun attach(router: ContextHolder)
		override fun detach(retainInstance: Boolean)
		/**
		 * Receives the tapped shop together with the whole list it came from.
		 */
		fun openDetailsOrShopPosts(selectedShop: Shop, shops: List<Shop>)

		/**
		 * Lets callers check for a live context before navigating; getRelatedContext returns null
		 * when none is attached.
		 */
		fun isContextAttached(): Boolean
		fun getRelatedContext(): Context?
		fun finishActivity()
		fun goToSearch()
	}
}
