@file:JvmName("EpoxyProcessorKotlinExtensionsKt")

package it.quanolio.shopping.ui.rows.view_holder

import com.airbnb.epoxy.ModelCollector

/**
 * DSL extension function for the [CallToActionListItem] epoxy model
 */
inline fun ModelCollector.callToActionListItem(modelInitializer: CallToActionListItemBuilder.() -> Unit) {
    // CallToActionListItem_ is the class Epoxy generates for the annotated model; the initializer
    // sets attributes before the model is added.
    add(CallToActionListItem_().apply(modelInitializer))
}

/**
 * DSL extension function for the [ListRowFooterItem] epoxy model
 */
inline fun ModelCollector.listRowFooterItem(modelInitializer: ListRowFooterItemBuilder.() -> Unit) {
    add(ListRowFooterItem_().apply(modelInitializer))
}

/**
 * DSL extension function for the [ListRowTitleItem] epoxy model
 */
inline fun ModelCollector.listRowTitleItem(modelInitializer: ListRowTitleItemBuilder.() -> Unit) {
    // Attributes left unset keep the defaults declared on the model.
    add(ListRowTitleItem_().apply(modelInitializer))
}

/**
 * DSL extension function for the [SingleRowTitleItem] epoxy model
 */
inline fun ModelCollector.singleRowTitleItem(modelInitializer: SingleRowTitleItemBuilder.() -> Unit) {
    add(SingleRowTitleItem_().apply(modelInitializer))
}
