/*
 * Supplies the Facebook sign-in option: a localized title, fixed theme colours for the button, and
 * a launch of FacebookLoginActivity. It keeps no state, so parcelling writes a single marker int
 * and unparceling reads it back and returns a new instance.
 */
package it.quanolio.shopping.factory.strategies.auth

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.ui.graphics.Color
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.composables.theme.Facebook
import it.quanolio.shopping.ui.composables.theme.White
import it.quanolio.shopping.ui.signup.facebook.FacebookLoginActivity
import it.quanolio.shopping.util.L10n

/**
 * Auth implementation for Facebook login
 */
class FacebookAuth : CustomAuth {

    /**
     * A getter, so the text is resolved through L10n on each read rather than once.
     */
    override val title: String
        get() = L10n(R.string.continue_with_facebook)

    override val backgroundColor: Color
        get() = Facebook

    override val textColor: Color
        get() = White

    override fun startLoginModule(context: Context) {
        context.startActivity(Intent(context, FacebookLoginActivity::class.java))
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FacebookAuth> {
        override fun createFromParcel(parcel: Parcel): FacebookAuth {
            // Consumes the marker so the parcel's read position matches what writeToParcel wrote.
            parcel.readInt()
            return FacebookAuth()
        }

        override fun newArray(size: Int): Array<FacebookAuth?> {
            return arrayOfNulls(size)
        }
    }
}
