package it.quanolio.shopping.factory.strategies

import d4.c

/**
 * Holds the custom text shown for profile deletion.
 */
data class ProfileDeleteText(
    @c("consumer_delete_text")
    val text: String
)
