/*
 * Epoxy model for the list_item_title_single layout that copies its title string, empty by
 * default, into the holder's text view on bind.
 */
package it.quanolio.shopping.ui.rows.view_holder

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.R

@EpoxyModelClass(layout = R.layout.list_item_title_single)
abstract class SingleRowTitleItem : EpoxyModelWithHolder<SingleItemTitleViewHolder>() {

    @EpoxyAttribute
    var title: String = ""

    override fun bind(holder: SingleItemTitleViewHolder) {
        holder.title.text = title
    }

}
