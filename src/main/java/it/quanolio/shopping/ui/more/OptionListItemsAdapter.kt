/*
 * Binds each OptionListItem to an option_list_item row, setting its text, an optional icon and its
 * click handler.
 */
package it.quanolio.shopping.ui.more

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.R

/**
 * Lists the options as given; filtering by their show conditions is up to the caller.
 */
class OptionListItemsAdapter(
    context: Context,
    private val items: List<OptionListItem>
) : RecyclerView.Adapter<OptionListItemsAdapter.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.option_list_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.text.text = item.text
        // Rows are recycled, so visibility is set in both branches; otherwise a row without an
        // icon could keep an earlier item's icon.
        item.icon?.let {
            holder.icon.setImageResource(it)
            holder.icon.visibility = View.VISIBLE
        } ?: run { holder.icon.visibility = View.GONE }
        // The listener is replaced on every bind, so it always calls the item now shown at this
        // position.
        holder.itemView.setOnClickListener { item.onClick() }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.option_icon)
        val text: TextView = view.findViewById(R.id.option_text)
    }
}
