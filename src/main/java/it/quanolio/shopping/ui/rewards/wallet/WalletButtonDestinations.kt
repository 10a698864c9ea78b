package it.quanolio.shopping.ui.rewards.wallet

import it.quanolio.shopping.ui.navigation.ScreenDestination

/**
 * Where the wallet button leads.
 */
sealed interface WalletButtonDestinations : ScreenDestination

/**
 * The voucher list (the wallet).
 */
object Wallet : WalletButtonDestinations
