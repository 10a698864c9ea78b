package it.quanolio.shopping.ui.tiers.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.tiers.TierIconCircle
import it.quanolio.shopping.ui.tiers.model.TiersListModel

/**
 * Shows a fixed list of tier models as rows with a name and an icon, and reports the tapped row's
 * model id to the click listener.
 */
class TierListAdapter(private val items: List<TiersListModel>, private val clickListener: TierListClickListener) :
    RecyclerView.Adapter<TierListAdapter.TierVH>() {

    /**
     * The id is simply the position, so the third row gets id 2 whatever tier it holds.
     */
    override fun getItemId(position: Int): Long  = position.toLong()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: TierVH, position: Int) {
        val model = items[position]
        holder.bind(model)
        // The listener is set again on every bind because holders are recycled, and it captures
        // the model at this position rather than the holder.
        holder.itemView.setOnClickListener { clickListener.onTierItemCLicked(model.id) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TierVH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.tier_horizontal_list_item, parent, false)
        return TierVH(view)
    }

    inner class TierVH(view: View) : RecyclerView.ViewHolder(view) {
        val tierIcon: TierIconCircle = view.findViewById(R.id.tierIconCircle)
        val tierName: TextView = view.findViewById(R.id.tierName)

        /**
         * Fills the name text and the circular icon from one model.
         */
        fun bind(data: TiersListModel) {
            tierName.text = data.name
            tierIcon.setTierIcon(data.icon)
        }
    }
}
