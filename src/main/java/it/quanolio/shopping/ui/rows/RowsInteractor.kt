/*
 * A thin layer between RowsPresenter and the app's services: row data goes to the Koin-injected
 * rows repository, analytics to the events logger, and the sign-in check to AuthFacade. The
 * presenter calls the cache reads synchronously and subscribes to the web Singles on the io
 * scheduler.
 */
package it.quanolio.shopping.ui.rows

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.manager.cache.CacheData
import it.quanolio.shopping.repository.IRowsRepository
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RowsInteractor : BaseRxInteractor(), RowsContract.Interactor,
	KoinComponent {

	/**
	 * Koin resolves it lazily on first use.
	 */
	private val rowsRepository by inject<IRowsRepository>()
	private val eventLogger by inject<IEventsLogger>()

	override fun logRowItemClicked(
		item: RowItem,
		row: Row
	) {
		// The follow-more-shops entry gets its own event instead of the generic item click.
		if (item == RowItem.FollowMoreShops) {
			eventLogger.logFollowMoreShopsClicked()
		} else {
			eventLogger.logRowItemClicked(
				item,
				row
			)
		}
	}

	override fun getInitialDataFromCache(urlDataBundle: RowsDataUrlBundle): CacheData<List<Row>> {
		return rowsRepository.getInitialDataFromCache(urlDataBundle = urlDataBundle)
	}

	override fun getInitialDataFromWeb(urlDataBundle: RowsDataUrlBundle): Single<List<Row>> {
		return rowsRepository.getInitialDataFromWeb(urlDataBundle = urlDataBundle)
	}
	override fun getListRowsDataFromCache(urlDataBundle: RowsDataUrlBundle): CacheData<List<Row>> {
		return rowsRepository.getListRowsDataFromCache(urlDataBundle = urlDataBundle)
	}

	/**
	 * listRows are the list rows of the initial web response. Their content comes back as rows
	 * that the presenter matches by id.
	 */
	override fun getListRowsDataFromWeb(urlDataBundle: RowsDataUrlBundle, listRows: List<Row.List>): Single<List<Row>> {
		return rowsRepository.getListRowsDataFromWeb(
			urlDataBundle = urlDataBundle,
			listRows = listRows
		)
	}

	/**
	 * Read at call time, so a sign-in completed meanwhile counts.
	 */
	override fun isUserLoggedIn(): Boolean {
		return AuthFacade.isLoggedIn()
	}

	override fun logSeeAllClicked(row: Row) {
		eventLogger.logSeeAllClicked(row)
	}
	override fun logStartView(item: RowItem) {
		eventLogger.logViewStarted(item)
	}

	override fun logStopView(
		screen: AnalyticsEvent.ScreenEnum,
		item: RowItem,
		row: Row
	) {
		eventLogger.logViewStopped(
			screen,
			item,
			row
		)
	}
}
