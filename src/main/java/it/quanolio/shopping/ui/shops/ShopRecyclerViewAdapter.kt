/*
 * Shows a list of shops in a RecyclerView, one inflated row per shop, and wires each row's follow
 * click and open click. Binding hands the drawing of each row to ShopListItemManager through the
 * ShopViewManager methods. It also passes whether any shop in the list has a logo, so that all
 * rows can follow the same logo layout. A follow click toggles the subscription through the
 * subscriptions manager, calls onFollowUpdated, then redraws that row's follow button. The adapter
 * observes itself and emits the item count on datasetUpdatedObservable each time a whole-data-set
 * change is notified.
 */
package it.quanolio.shopping.ui.shops

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.api.search.model.SearchSectionItem
import it.quanolio.shopping.domain.shop.ShopDetailsNavigator
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.shop.ShopListItemManager
import it.quanolio.shopping.util.shop.ShopViewManager

import io.reactivex.subjects.PublishSubject

class ShopRecyclerViewAdapter(
    private val activity: Activity,
    private val screen: AnalyticsEvent.ScreenEnum,
    private val shops: List<Shop>,
    private val onFollowUpdated: () -> Unit,
    private val subscriptionsManager: IShopSubscriptionsManager
) : RecyclerView.Adapter<ShopRecyclerViewAdapter.ShopHolder>(), ShopViewManager {
    private val shopListItemManager = ShopListItemManager()
    /**
     * Subscribers receive only the counts emitted after they subscribe, because a PublishSubject
     * keeps no last value.
     */
    val datasetUpdatedObservable = PublishSubject.create<Int>()

    // Publishes the item count whenever the data set changes
    private val changesObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            datasetUpdatedObservable.onNext(itemCount)
        }
    }

    /**
     * Computed once, at construction. A shop counts only if its thumbnail URL is neither null nor
     * empty.
     */
    val anyShopHasLogo = shops.any { shop -> !shop.logo?.urls?.thumbnail.isNullOrEmpty() }

    init {
        // Registering here makes the adapter's own onChanged notifications reach
        // datasetUpdatedObservable.
        registerAdapterDataObserver(changesObserver)
    }

    inner class ShopHolder(private val mView: View) : RecyclerView.ViewHolder(mView) {
        private var tvShopName: TextView = mView.findViewById(R.id.tv_shop_title)
        var tvFollowing: TextView = mView.findViewById(R.id.tv_shop_follow)
        var ivShopFollow: ImageView = mView.findViewById(R.id.iv_shop_check_mark)
        var ivShopLogo: ImageView = mView.findViewById(R.id.iv_shop_logo)
        var vFollowClickOverlay: View = mView.findViewById(R.id.follow_button_click_overlay)

        /**
         * The row is drawn from the shop argument, but the click listeners look the shop up again
         * through holder.adapterPosition.
         */
        fun bind(shop: Shop) {
            setupShopView(mView, shop, anyShopHasLogo)
            followListener(this)
            shopClickListener(this)
        }
    }

    private fun followListener(holder: ShopHolder) {
        // The shop is captured when the listener is set, so a later click acts on the shop that
        // was bound at that time.
        val shop = shops[holder.adapterPosition]
        holder.vFollowClickOverlay.setOnClickListener {
            handleFollowClick(shop)
            // Only this row's follow button is redrawn after the toggle; the row is not bound
            // again.
            updateFollowButton(holder.itemView, shop.id)
        }
    }

    private fun handleFollowClick(shop: Shop) {
        subscriptionsManager.toggleShopFollowing(shop.id, screen)
        onFollowUpdated.invoke()
    }

    private fun shopClickListener(holder: ShopHolder) {
        val shop = shops[holder.adapterPosition]

        holder.itemView.isClickable = true
        holder.itemView.setOnClickListener {
            // The navigator receives the whole list along with the selected shop.
            ShopDetailsNavigator(activity).openDetailsOrShopPosts(shop, shops)
        }
    }

    override fun onBindViewHolder(holder: ShopHolder, position: Int) {
        holder.bind(shops[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.shops_list_item,
                parent,
                false
            )
        return ShopHolder(view)
    }

    override fun getItemCount(): Int {
        // An IllegalStateException thrown while the list size is read is reported as zero items.
        return try {
            shops.size
        } catch (e: IllegalStateException) {
            0
        }
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so an item keeps its id only while the list order stays the same.
        return position.toLong()
    }

    /*
        ShopViewManager, delegated to shopListItemManager
    */

    override fun setupSearchView(view: View, shop: SearchSectionItem, showShopIcons: Boolean) {
        shopListItemManager.setupSearchView(view, shop, showShopIcons)
    }

    override fun setupShopView(view: View, shop: Shop, showShopIcons: Boolean) {
        shopListItemManager.setupShopView(view, shop, showShopIcons)
    }

    override fun updateFollowButton(view: View, shopId: Int) {
        shopListItemManager.updateFollowButton(view, shopId)
    }
}
