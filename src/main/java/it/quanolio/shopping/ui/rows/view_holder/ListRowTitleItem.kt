/*
 * Epoxy model for a list title row that sets the title text, shows or hides the see-all view based
 * on seeAll, and sends see-all clicks to clickAction.
 */
package it.quanolio.shopping.ui.rows.view_holder

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.R
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

@EpoxyModelClass(layout = R.layout.list_item_title)
abstract class ListRowTitleItem : EpoxyModelWithHolder<ListItemTitleViewHolder>() {

    @EpoxyAttribute
    var seeAll: Boolean = false

    @EpoxyAttribute
    var title: String = ""

    @EpoxyAttribute
    var clickAction: () -> Unit = {}

    override fun bind(holder: ListItemTitleViewHolder) {
        holder.title.text = title
        // Both branches are needed because a recycled holder keeps the visibility left by its
        // previous bind.
        if (seeAll) holder.seeAll.show() else holder.seeAll.gone()
        holder.seeAll.setOnClickListener { clickAction.invoke() }
    }

}
