package it.quanolio.shopping.ui.rows.types.rewards.list

import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.ui.rows.types.rewards.list.model.RewardsListItemType

/** Stands in for a reward while the rewards list loads. */
object RewardLoadingItem : Loadable.LoadingObject<RewardsListItemType>()

/** Stands in for the category chips while the rewards list loads. */
object RewardCategoryLoadingItem : Loadable.LoadingObject<RewardsListItemType>()
