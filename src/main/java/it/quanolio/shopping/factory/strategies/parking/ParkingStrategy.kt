package it.quanolio.shopping.factory.strategies.parking

import android.app.Activity
import androidx.annotation.StringRes

/**
 * What the parking button shows and opens.
 */
interface ParkingStrategy {
    @get:StringRes
    val buttonTextRes: Int

    /**
     * When true, a signed-out user is asked to sign in before parking opens.
     */
    val isLoginProtected: Boolean

    fun goToParking(activity: Activity)

    fun shouldDisplayParkingButton(): Boolean
}
