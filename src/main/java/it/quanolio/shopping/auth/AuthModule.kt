/*
 * Koin builds a new AuthFacadeAdapter on each injection, resolving its subscriptions manager with
 * get().
 */
package it.quanolio.shopping.auth

import org.koin.dsl.module

val authAdapterModule = module {
	factory<IAuthFacadeAdapter> {
		AuthFacadeAdapter(get())
	}
}
