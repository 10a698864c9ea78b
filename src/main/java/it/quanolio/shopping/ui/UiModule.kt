/*
 * Combines the shop, demographics, sign-up and receipt scanner modules into the single uiModule
 * value through their plus operator.
 */
package it.quanolio.shopping.ui

import it.quanolio.shopping.di.demographicsModule
import it.quanolio.shopping.ui.receipt.receiptScannerModule
import it.quanolio.shopping.ui.shops.shopposts.shopModule
import it.quanolio.shopping.ui.signup.signUpModule

val uiModule = shopModule + demographicsModule + signUpModule + receiptScannerModule
