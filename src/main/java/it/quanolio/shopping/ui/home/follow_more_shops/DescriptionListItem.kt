/*
 * Epoxy model that shows one description string in a list row; bind copies that string into the
 * holder's TextView each time the row is bound.
 */
package it.quanolio.shopping.ui.home.follow_more_shops

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import it.quanolio.shopping.R

@EpoxyModelClass(layout = R.layout.follow_more_shops_description_item)
abstract class DescriptionListItem : EpoxyModelWithHolder<DescriptionViewHolder>() {

	@EpoxyAttribute
	var description: String = ""

	override fun bind(holder: DescriptionViewHolder) {
		holder.description.text = description
	}

}
