/*
 * A point-expiry strategy that opens PointExpiryActivity and labels its button with the
 * dsc_point_expiry string.
 */
package it.quanolio.shopping.strategy

import android.app.Activity

import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.PointExpiryStrategy
import it.quanolio.shopping.ui.point_expiry.PointExpiryActivity

class DSCPointExpiryStrategy : PointExpiryStrategy {
    override fun getModuleClass(): Class<out Activity> = PointExpiryActivity::class.java
    override fun getButtonTextId(): Int = R.string.dsc_point_expiry
}
