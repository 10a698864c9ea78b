/*
 * Registers one shared facade instance, so its stored service persists across calls.
 */
package it.quanolio.shopping.ui.signup.activedirectory

import org.koin.dsl.module

val adLoginModule = module {
    single<IAdAuthServiceFacade> { AdAuthServiceFacade() }
}
