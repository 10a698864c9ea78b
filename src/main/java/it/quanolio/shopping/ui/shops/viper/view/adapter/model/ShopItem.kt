package it.quanolio.shopping.ui.shops.viper.view.adapter.model

import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.ui.shops.viper.ShopEvent
import it.quanolio.shopping.ui.shops.viper.view.adapter.CategoryAdapter
import it.quanolio.shopping.util.shop.ShopListItemManager

/**
 * A shop row under its category. Tapping the row opens the shop; tapping the follow button
 * toggles following. Both go out as events of the [CategoryAdapter].
 */
class ShopItem(
    val shop: Shop,
    category: CategoryItem,
    private val showShopIcons: Boolean,
) : AbstractSectionableItem<ShopItem.ViewHolder, CategoryItem>(category) {

    // One category can list the same shop as another; the pair keeps the items apart.
    override fun equals(other: Any?): Boolean =
        other is ShopItem && other.shop.id == shop.id && other.header?.shopCategory?.id == header?.shopCategory?.id

    override fun hashCode(): Int = 31 * shop.id + (header?.shopCategory?.id ?: 0)

    override fun getLayoutRes(): Int = R.layout.shops_list_item

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): ViewHolder =
        ViewHolder(view, adapter)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        holder.itemManager.setupShopView(holder.itemView, shop, showShopIcons)
        val events = (adapter as? CategoryAdapter)?.adapterEvents
        holder.itemView.setOnClickListener { events?.onNext(ShopEvent.ShopClickUiEvent(shop)) }
        holder.itemView.findViewById<View>(R.id.follow_button_click_overlay).setOnClickListener {
            events?.onNext(ShopEvent.UpdateShopFollowStateEvent(shop))
        }
    }

    class ViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
        val itemManager = ShopListItemManager()
    }
}
