/*
 * Lets Epoxy model-building code add an ActivitiesListItem_ that the given builder block
 * configures.
 */
package it.quanolio.shopping.ui.rows.types.activities.list.view

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.activitiesListItem(modelInitializer: ActivitiesListItemBuilder.() -> Unit) {
    add(ActivitiesListItem_().apply(modelInitializer))
}
