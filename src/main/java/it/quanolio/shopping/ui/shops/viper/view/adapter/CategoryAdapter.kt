package it.quanolio.shopping.ui.shops.viper.view.adapter

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.ui.shops.viper.ShopEvent
import it.quanolio.shopping.ui.shops.viper.view.adapter.model.CategoryItem

/**
 * The shop categories list: expandable category headers with their shops. The rows report taps
 * through [adapterEvents].
 */
class CategoryAdapter(items: MutableList<IFlexible<*>>) : FlexibleAdapter<IFlexible<*>>(items, null, true) {

    val adapterEvents: PublishSubject<ShopEvent> = PublishSubject.create()

    fun updateList(categoryItems: MutableList<CategoryItem>) {
        updateDataSet(categoryItems.toMutableList<IFlexible<*>>())
    }

    fun hasExpandedItems(): Boolean = expandedPositions.isNotEmpty()
}
