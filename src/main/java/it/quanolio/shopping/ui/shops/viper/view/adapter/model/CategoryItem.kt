/*
 * Builds the header row for one shop category. Binding sets the name, the follow label and the
 * arrow angle. Follow taps and expand or collapse taps go out through the owning CategoryAdapter's
 * subject. The follow label comes from followedCount, which asks the subscriptions manager again
 * on every read, so a rebind shows the current state. The view holder keeps the item it last bound
 * because its click handler needs the category and its expanded state.
 */
package it.quanolio.shopping.ui.shops.viper.view.adapter.model

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableHeaderItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.ExpandableViewHolder
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.shop.ShopCategory
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import it.quanolio.shopping.ui.shops.viper.ShopEvent
import it.quanolio.shopping.ui.shops.viper.view.adapter.CategoryAdapter

/**
 * A shop category: a header that expands to its active shops ([ShopItem]s) and follows or
 * unfollows all of them at once.
 */
class CategoryItem(
    val shopCategory: ShopCategory,
    private val subscriptionsManager: IShopSubscriptionsManager,
) : AbstractExpandableHeaderItem<CategoryItem.ViewHolder, ShopItem>() {

    /** How many of the category's active shops are followed now. */
    val followedCount: Int
        get() = shopCategory.activeShops.count { subscriptionsManager.isFollowed(it.id) }

    /**
     * Two items are equal when they share a category id, whatever shops they hold; hashCode
     * returns that same id, so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean =
        other is CategoryItem && other.shopCategory.id == shopCategory.id

    override fun hashCode(): Int = shopCategory.id

    override fun getLayoutRes(): Int = R.layout.item_shop_category

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): ViewHolder =
        ViewHolder(view, adapter)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        // onClick reads this reference and does nothing if no item has been bound yet.
        holder.item = this
        holder.title.text = shopCategory.name
        // An empty category never shows as followed. With 0 active shops, 0 == 0 holds but
        // isNotEmpty rules it out. With 3 of 3 followed the label reads followed; with 2 of 3 it
        // reads follow.
        val allFollowed = shopCategory.activeShops.isNotEmpty() &&
                followedCount == shopCategory.activeShops.size
        holder.follow.setText(if (allFollowed) R.string.followed else R.string.follow)
        // followedCount is a getter read inside the lambda, so the event carries the count at tap
        // time, not at bind time. Inside any adapter other than CategoryAdapter the tap sends
        // nothing.
        holder.follow.setOnClickListener {
            (adapter as? CategoryAdapter)?.adapterEvents
                ?.onNext(ShopEvent.UpdateCategoryFollowStateEvent(shopCategory, followedCount))
        }
        // 270 degrees when expanded and 90 when collapsed; onClick uses the same angles, so bind
        // and tap agree.
        holder.arrow.rotation = if (isExpanded) 270f else 90f
    }

    class ViewHolder(view: View, private val flexibleAdapter: FlexibleAdapter<*>) :
        ExpandableViewHolder(view, flexibleAdapter, true) {
        val title: TextView = view.findViewById(R.id.shop_category_title)
        val follow: TextView = view.findViewById(R.id.shop_category_follow)
        val arrow: ImageView = view.findViewById(R.id.shop_category_arrow)
        var item: CategoryItem? = null

        /**
         * Expanding or collapsing by tap is reported with the new state, after the adapter has
         * toggled it.
         */
        override fun onClick(view: View) {
            // super toggles the expansion first, so isExpanded read below already holds the new
            // state.
            super.onClick(view)
            val current = item ?: return
            arrow.rotation = if (current.isExpanded) 270f else 90f
            (flexibleAdapter as? CategoryAdapter)?.adapterEvents
                ?.onNext(ShopEvent.ExpandCategoryEvent(current.shopCategory, current.isExpanded))
        }
    }
}
