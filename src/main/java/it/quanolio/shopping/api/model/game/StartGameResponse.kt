package it.quanolio.shopping.api.model.game

import d4.c
import it.quanolio.shopping.api.model.guest.Guest

/**
 * Returned when a game starts: its html, the guest, and base_url.
 */
data class StartGameResponse(
    val html: String,
    val guest: Guest,
    @c("base_url") val baseUrl: String
)
