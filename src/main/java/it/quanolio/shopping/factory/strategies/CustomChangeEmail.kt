/*
 * Pairs a fragment factory with a string-resource label for a button.
 */
package it.quanolio.shopping.factory.strategies

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

data class CustomChangeEmail(
    val createFragment: () -> Fragment,
    @StringRes val buttonText: Int
)
