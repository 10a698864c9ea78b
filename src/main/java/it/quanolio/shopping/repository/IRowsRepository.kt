package it.quanolio.shopping.repository

import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.manager.cache.CacheData
import it.quanolio.shopping.ui.rows.RowsDataUrlBundle

/**
 * Home rows: the initial rows of a location and the content of its list rows, each readable from
 * the cache or fetched from the web (which refreshes the cache).
 */
interface IRowsRepository {
    fun getInitialDataFromCache(urlDataBundle: RowsDataUrlBundle): CacheData<List<Row>>
    fun getInitialDataFromWeb(urlDataBundle: RowsDataUrlBundle): Single<List<Row>>
    fun getListRowsDataFromCache(urlDataBundle: RowsDataUrlBundle): CacheData<List<Row>>
    fun getListRowsDataFromWeb(urlDataBundle: RowsDataUrlBundle, listRows: List<Row.List>): Single<List<Row>>
}
