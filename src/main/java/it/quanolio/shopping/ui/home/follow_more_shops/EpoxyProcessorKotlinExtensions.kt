/*
 * Kotlin DSL helpers that configure a generated description or shop model through its builder and
 * add it to an Epoxy model collector.
 */
package it.quanolio.shopping.ui.home.follow_more_shops

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.descriptionListItem(modelInitializer: DescriptionListItemBuilder.() -> Unit) {
	add(DescriptionListItem_().apply { modelInitializer() })
}
inline fun ModelCollector.followShopListItem(modelInitializer: FollowShopListItemBuilder.() -> Unit) {
	add(FollowShopListItem_().apply { modelInitializer() })
}
