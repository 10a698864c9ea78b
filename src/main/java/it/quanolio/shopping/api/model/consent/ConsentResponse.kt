package it.quanolio.shopping.api.model.consent

import it.quanolio.shopping.api.model.guest.Guest

/**
 * Answer to the consent call: the guest, no longer asked to consent.
 */
data class ConsentResponse(val guest: Guest)
