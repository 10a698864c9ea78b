package it.quanolio.shopping.factory.strategies

import android.content.Context
import android.content.Intent

/**
 * Asks existing users to upgrade their profile at start.
 */
interface UpgradeProfileStrategy {
    val shouldUpgrade: Boolean

    fun upgradeScreen(context: Context): Intent
}
