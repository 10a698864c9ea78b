/*
 * Adds observing, refreshing, consent-flag updates and guest creation to LocalGuestStore;
 * allowProfiling defaults to null, so one-argument calls leave that flag unsent.
 */
package it.quanolio.shopping.repository

import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.shopping.api.model.auth.SignUpCredentials
import it.quanolio.shopping.api.model.guest.Guest

interface IGuestRepository : LocalGuestStore {
    fun observeGuest(): Observable<Guest>
    fun refreshGuest(): Single<Guest>
    fun updateThirdPartyData(
        allowThirdPartyData: Boolean?,
        allowProfiling: Boolean? = null
    ): Single<Guest?>

    fun createAnonymousGuest(): Single<Guest>
    fun createGuest(credentials: SignUpCredentials): Single<Guest>
}
