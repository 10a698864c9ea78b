package it.quanolio.shopping.domain.activity

import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.ui.rows.RowsLocation

/**
 * The items of the home rows: the item of every single row plus the items of every list row,
 * whose content is loaded with one rows/content request. The backend has no "item by id" call, so
 * the by-id use cases look the item up here.
 */
internal fun ConsumerApi.homeRows(): Single<List<Row>> =
    getRows(RowsLocation.HOME.requestString, null)

internal fun ConsumerApi.homeRowItems(): Single<List<RowItem>> =
    homeRows().flatMap { rows ->
        val singleItems = rows.filterIsInstance<Row.Single>().map { it.item }
        val listRows = rows.filterIsInstance<Row.List>()
        if (listRows.isEmpty()) {
            Single.just(singleItems)
        } else {
            getRowsContent(listRows.joinToString(",") { it.id.toString() })
                .map { content -> singleItems + content.filterIsInstance<Row.List>().flatMap { it.items } }
        }
    }

/**
 * The first home row item of type [T] with [id]; fails with [NoSuchElementException] when no row
 * holds it.
 */
internal inline fun <reified T : RowItem> ConsumerApi.findHomeRowItem(id: Int): Single<T> =
    homeRowItems().map { items ->
        items.filterIsInstance<T>().firstOrNull { it.id == id }
            ?: throw NoSuchElementException("No ${T::class.java.simpleName} with id $id in the rows")
    }
