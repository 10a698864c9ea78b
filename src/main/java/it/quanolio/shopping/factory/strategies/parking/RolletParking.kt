/*
 * Parking strategy with a label chosen by the caller. It always shows the button, requires login,
 * and starts RolletParkingActivity with an explicit intent carrying no extras.
 */
package it.quanolio.shopping.factory.strategies.parking

import android.app.Activity
import android.content.Intent
import androidx.annotation.StringRes
import it.quanolio.shopping.ui.more.parking.RolletParkingActivity

class RolletParking(
    @StringRes override val buttonTextRes: Int
) : ParkingStrategy {

    override fun goToParking(activity: Activity) {
        activity.startActivity(Intent(activity, RolletParkingActivity::class.java))
    }

    override fun shouldDisplayParkingButton() = true

    override val isLoginProtected: Boolean = true
}
