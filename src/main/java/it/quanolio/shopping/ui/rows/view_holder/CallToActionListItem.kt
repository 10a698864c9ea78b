/*
 * Epoxy model for the call_to_action_list layout that, on bind, hands its clickAction to
 * CallToActionViewHolder, which sets up the click handling and the text.
 */
package it.quanolio.shopping.ui.rows.view_holder

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.R

@EpoxyModelClass(layout = R.layout.call_to_action_list)
abstract class CallToActionListItem : EpoxyModelWithHolder<CallToActionViewHolder>() {

    @EpoxyAttribute
    var clickAction: () -> Unit = {}

    override fun bind(holder: CallToActionViewHolder) {
        super.bind(holder)
        holder.bind(clickAction)
    }

}
