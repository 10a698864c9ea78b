/*
 * Offers helpers for Guest: one tests for a sign-up action, and one builds a placeholder guest
 * from just an id.
 */
package it.quanolio.shopping.api.model.guest

// Action type 2 is the sign-up points action
fun Guest?.hasReceivedSignUpPoints() = this?.actions?.any {
    // A null guest or a null actions list falls through to false.
    it.actionType == 2
} ?: false

/**
 * Only the id is meaningful here; every other field is null, zero or false, except that
 * third-party data is allowed.
 */
fun makeGuestForMigration(id: Int) =
    Guest(
        id = id,
        email = null,
        firstName = null,
        shouldConsent = false,
        allowThirdPartyData = true,
        balance = 0,
        tier = null,
        actions = null,
        redemptions = null,
        vouchers = null,
        profileImageUrl = null,
        shadowProfile = false
    )
