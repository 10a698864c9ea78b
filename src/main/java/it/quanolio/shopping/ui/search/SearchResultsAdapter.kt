package it.quanolio.shopping.ui.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.R
import it.quanolio.shopping.api.search.model.SearchListItem
import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.api.search.model.SearchSectionHeader
import it.quanolio.shopping.api.search.model.SearchSectionItem
import it.quanolio.shopping.services.images.ImageHelper

/**
 * The sectioned result list: headers (view type -1) and results (view type = the result's type
 * ordinal). Shop results carry a follow toggle whose icon comes from [isShopFollowed].
 */
class SearchResultsAdapter(
    private val isShopFollowed: (Int) -> Boolean,
    private val onItemClick: (SearchSectionItem) -> Unit,
    private val onItemActionClick: (SearchSectionItem) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val primaryItems = mutableListOf<SearchListItem>()
    private val relatedItems = mutableListOf<SearchListItem>()

    private val items: List<SearchListItem> get() = primaryItems + relatedItems

    fun setPrimaryItems(newItems: List<SearchListItem>) {
        primaryItems.clear()
        primaryItems.addAll(newItems)
        notifyDataSetChanged()
    }

    fun setRelatedItems(newItems: List<SearchListItem>) {
        relatedItems.clear()
        relatedItems.addAll(newItems)
        notifyDataSetChanged()
    }

    fun clear() {
        primaryItems.clear()
        relatedItems.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].getViewType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == HEADER_VIEW_TYPE) {
            HeaderHolder(inflater.inflate(R.layout.item_search_header, parent, false))
        } else {
            ResultHolder(inflater.inflate(R.layout.item_search_result, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is SearchSectionHeader -> (holder as HeaderHolder).title.text = item.type
            is SearchSectionItem -> (holder as ResultHolder).bind(item)
        }
    }

    private class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.search_header_title)
    }

    private inner class ResultHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.search_result_title)
        private val thumbnail: ImageView = view.findViewById(R.id.search_result_thumbnail)
        private val action: ImageView = view.findViewById(R.id.search_result_action)

        fun bind(item: SearchSectionItem) {
            title.text = item.title
            val url = item.thumbnail
            if (url.isNullOrBlank()) {
                thumbnail.setImageDrawable(null)
            } else {
                ImageHelper.loadImage(url, thumbnail)
            }
            itemView.setOnClickListener { onItemClick(item) }
            if (item.type == SearchResultType.shops) {
                action.visibility = View.VISIBLE
                // A check mark for a followed shop, the follow icon otherwise.
                action.setImageResource(if (isShopFollowed(item.id)) R.drawable.checkmark else R.drawable.follow_shops)
                action.setOnClickListener {
                    onItemActionClick(item)
                    // The subscription manager toggles at once, so the new state can be read back.
                    notifyItemChanged(bindingAdapterPosition)
                }
            } else {
                action.visibility = View.GONE
                action.setOnClickListener(null)
            }
        }
    }

    companion object {
        const val HEADER_VIEW_TYPE = -1
    }
}
