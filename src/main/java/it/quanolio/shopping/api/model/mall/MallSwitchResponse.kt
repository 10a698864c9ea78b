/*
 * Groups a mall key, organization, guest, integer subscription list and a nullable session into
 * one immutable value.
 */
package it.quanolio.shopping.api.model.mall

import it.quanolio.shopping.api.model.auth.Session
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.api.model.organization.Organization

data class MallSwitchResponse(
    val key: MallKey,
    val organization: Organization,
    val guest: Guest,
    val subscriptions: List<Int>,
    val session: Session?
)
