/*
 * Lets posts models be added inside an Epoxy ModelCollector block: each function creates the
 * generated underscore model, applies the caller's initializer, and adds it.
 */
package it.quanolio.shopping.ui.rows.types.posts

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.midSectionItem(
    modelInitializer: MidSectionItemBuilder.() -> Unit
) = add(MidSectionItem_().apply(modelInitializer))

inline fun ModelCollector.postRowSingleItem(
    modelInitializer: PostRowSingleItemBuilder.() -> Unit
) = add(PostRowSingleItem_().apply(modelInitializer))

inline fun ModelCollector.postsRowListItem(
    modelInitializer: PostsRowListItemBuilder.() -> Unit
) = add(PostsRowListItem_().apply(modelInitializer))
