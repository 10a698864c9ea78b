package it.quanolio.shopping.ui.rows.types.rewards.list.view

import android.view.LayoutInflater
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.material.chip.Chip
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.types.rewards.list.model.RewardCategory

/**
 * The category chips above the rewards list; an empty [categories] (the loading placeholder)
 * shows an empty chip row.
 */
@EpoxyModelClass(layout = R.layout.rewards_list_categories)
abstract class RewardCategoriesItem : EpoxyModelWithHolder<RewardCategoriesViewHolder>() {
    @EpoxyAttribute var categories: List<RewardCategory> = emptyList()

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var categoryClickAction: (RewardCategory) -> Unit = {}

    override fun bind(holder: RewardCategoriesViewHolder) {
        holder.chipGroup.removeAllViews()
        val inflater = LayoutInflater.from(holder.chipGroup.context)
        categories.forEach { category ->
            (inflater.inflate(R.layout.chip_category_selectable, holder.chipGroup, false) as Chip).apply {
                text = category.name ?: context.getString(R.string.reward_category_all)
                isChecked = category.isSelected
                setOnClickListener {
                    // The chip keeps showing the list's selection until the new list arrives.
                    isChecked = category.isSelected
                    categoryClickAction(category)
                }
                holder.chipGroup.addView(this)
            }
        }
    }

    override fun unbind(holder: RewardCategoriesViewHolder) {
        super.unbind(holder)
        holder.chipGroup.removeAllViews()
    }
}
