/*
 * Lets Epoxy controllers build reward rows inline: each helper creates the generated model, runs
 * the caller's initializer block on it, then adds it to the collector.
 */
package it.quanolio.shopping.ui.rows.types.rewards

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.rewardRowSingleItem(modelInitializer: RewardRowSingleItemBuilder.() -> Unit) {
  add(RewardRowSingleItem_().apply { modelInitializer() })
}

inline fun ModelCollector.rewardsRowListItem(modelInitializer: RewardsRowListItemBuilder.() -> Unit) {
  add(RewardsRowListItem_().apply { modelInitializer() })
}
