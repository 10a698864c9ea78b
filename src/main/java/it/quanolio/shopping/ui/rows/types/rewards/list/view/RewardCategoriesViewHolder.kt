package it.quanolio.shopping.ui.rows.types.rewards.list.view

import com.google.android.material.chip.ChipGroup
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder

class RewardCategoriesViewHolder : KotlinEpoxyHolder() {
    val chipGroup: ChipGroup by bind(R.id.reward_categories_chip_group)
}
