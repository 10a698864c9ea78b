package it.quanolio.shopping.ui.rows.types.posts

import com.airbnb.epoxy.m0_2

/**
 * Each builder creates a new generated model, applies the initializer to it and adds it to the
 * controller.
 */
inline fun m0_2.midSectionItem(
    modelInitializer: MidSectionItemBuilder.() -> Unit
) = add(MidSectionItem_().apply(modelInitializer))

inline fun m0_2.postRowSingleItem(
    modelInitializer: PostRowSingleItemBuilder.() -> Unit
) = add(PostRowSingleItem_().apply(modelInitializer))

inline fun m0_2.postsRowListItem(
    modelInitializer: PostsRowListItemBuilder.() -> Unit
) = add(PostsRowListItem_().apply(modelInitializer))
