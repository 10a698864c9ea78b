package it.quanolio.shopping.ui.rows.common

import it.quanolio.shopping.api.model.rows.RowItem

/**
 * Events only the posts list sends.
 */
sealed class PostsListEvents : AllListUiEvents() {
    /** The post [postId] was tapped; [posts] are the list's posts, paged through on the details screen. */
    data class PostItemClicked(val postId: Int, val posts: List<RowItem.Post>) : PostsListEvents()

    /** The follow button of an extra shop was tapped. */
    data class FollowShopClicked(val extraShopsItem: RowItem.ExtraShops) : PostsListEvents()
}
