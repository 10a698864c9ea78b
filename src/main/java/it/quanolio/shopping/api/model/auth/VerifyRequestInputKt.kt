@file:JvmName("VerifyRequestInputKt")

package it.quanolio.shopping.api.model.auth

import it.quanolio.shopping.ui.signup.ISignInSignUpManager

// Uses email and password unless a Facebook token is set; a blank phone number becomes null.
fun ISignInSignUpManager.toVerifyRequestInput(
    phone : String? = phoneNumber.takeUnless { it.isBlank() }
) = if (fbToken.isBlank()){
    VerifyRequestInput(email, password, phone)
}else{
    // Reads the receiver's token once into a local.
    val fbToken = fbToken
    // Email and password stay null here, so the token and phone are all that is sent.
    VerifyRequestInput(phone = phone, fbtoken = fbToken)
}
