package it.quanolio.shopping.ui.signup.activedirectory

import org.koin.core.module.Module

/**
 * The AD B2C login module, for the callers that ask for it through a getter call.
 */
fun getAdLoginModule(): Module = adLoginModule
