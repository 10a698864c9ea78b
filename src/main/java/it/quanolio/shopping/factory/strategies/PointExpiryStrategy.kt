package it.quanolio.shopping.factory.strategies

import android.app.Activity
import androidx.annotation.StringRes

/**
 * Point expiry screen offered from the points info list.
 */
interface PointExpiryStrategy {
    /**
     * The activity that the point-expiry button opens.
     */
    fun getModuleClass(): Class<out Activity>

    @StringRes
    fun getButtonTextId(): Int
}
