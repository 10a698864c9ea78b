package it.quanolio.shopping.ui.appIntro.followcategory

import d4.c

/**
 * shopCategories holds comma-joined category ids, e.g. "3,7".
 */
data class LogSubscriptionsRequest(
    @c("shop_categories") val shopCategories: String,
    val guestId: Int?
)
