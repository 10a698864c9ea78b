/*
 * Supplies a sign-in option that opens ADLoginActivity, with a localized title and button colours
 * taken from the app's email-button config. It is Parcelable but holds no state: the parcel
 * carries one marker int, and unparceling builds a fresh instance.
 */
package it.quanolio.shopping.factory.strategies.auth

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.ui.graphics.Color
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.factory.strategies.signinbackground.SignInButtonConfig
import it.quanolio.shopping.ui.signup.activedirectory.viper.ADLoginActivity
import it.quanolio.shopping.util.L10n

/**
 * Auth implementation that starts up the login screen of Active Directory B2C
 */
class ADB2CAuth : CustomAuth {

    /**
     * Lazy, so the factory singleton is read on the first colour access, not at construction, and
     * both colours then come from this one config.
     */
    private val buttonConfig: SignInButtonConfig by lazy {
        AppStrategiesFactory.instance.signInScreenConfig.emailButtonConfig
    }

    override val title: String
        get() = L10n(R.string.continue_with_email)

    override val backgroundColor: Color
        get() = buttonConfig.background

    override val textColor: Color
        get() = buttonConfig.textColor

    override fun startLoginModule(context: Context) {
        context.startActivity(Intent(context, ADLoginActivity::class.java))
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ADB2CAuth> {
        override fun createFromParcel(parcel: Parcel): ADB2CAuth {
            // Reads the marker int written by writeToParcel so the parcel's read position stays in
            // step with what was written.
            parcel.readInt()
            return ADB2CAuth()
        }

        override fun newArray(size: Int): Array<ADB2CAuth?> {
            return arrayOfNulls(size)
        }
    }
}
