/*
 * A RecyclerView adapter over a fixed list of malls. Each row shows the mall name, and a click
 * passes that mall's id to the given listener.
 */
package it.quanolio.shopping.ui.mall.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.R

/**
 * The mall list; a click reports the mall's id.
 */
class MallSelectorAdapter(
    private val malls: List<MallSelectorItem>,
    private val clickListener: (mallId: Int) -> Unit
) : RecyclerView.Adapter<MallSelectorAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mall_selector_list_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mall = malls[position]
        holder.name.text = mall.name
        // The listener is set again on every bind, so a recycled row reports the id of the mall it
        // now shows, not the one it showed before.
        holder.itemView.setOnClickListener { clickListener(mall.id) }
    }

    override fun getItemCount(): Int = malls.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once per holder and then reused on each bind.
         */
        val name: TextView = view.findViewById(R.id.mall_name)
    }
}
