/*
 * Parking strategy that always shows the parking button and requires login. It opens
 * ParkingInfoActivity and passes it the string resources held in Strings.
 */
package it.quanolio.shopping.factory.strategies.parking

import android.app.Activity
import android.os.Parcelable
import androidx.annotation.StringRes
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.parkinginfo.ParkingInfoActivity
import kotlinx.parcelize.Parcelize

class ParkingInfoStrategy(val strings: Strings) : ParkingStrategy {

    override val buttonTextRes: Int = R.string.parking

    override fun goToParking(activity: Activity) {
        // The whole Strings set goes to newIntent as one value.
        activity.startActivity(ParkingInfoActivity.newIntent(activity, strings))
    }

    override fun shouldDisplayParkingButton() = true

    @Parcelize
    data class Strings(
        @StringRes val empty: Int,
        @StringRes val inactiveTitle: Int,
        @StringRes val inactiveMessage: Int
    ) : Parcelable

    override val isLoginProtected: Boolean = true
}
