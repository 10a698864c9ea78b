package it.quanolio.shopping.ui.rows.types.activities.list.view

import com.airbnb.epoxy.m0_2

/**
 * Applies the setup to a new ActivitiesListItem_ and adds it to the receiver.
 */
fun m0_2.activitiesListItem(modelInitializer: ActivitiesListItemBuilder.() -> Unit) {
    add(ActivitiesListItem_().apply(modelInitializer))
}
