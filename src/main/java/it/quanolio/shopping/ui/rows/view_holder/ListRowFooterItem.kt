/*
 * Epoxy model for the list_item_footer layout that writes its description string, empty by
 * default, into the holder's text view on every bind.
 */
package it.quanolio.shopping.ui.rows.view_holder

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.R

@EpoxyModelClass(layout = R.layout.list_item_footer)
abstract class ListRowFooterItem : EpoxyModelWithHolder<ListItemFooterViewHolder>() {

    @EpoxyAttribute
    var description: String = ""

    override fun bind(holder: ListItemFooterViewHolder) {
        holder.description.text = description
    }

}
