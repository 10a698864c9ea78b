/*
 * Reads a Parcelable extra by key from an Intent or Bundle through the compat helpers, passing the
 * reified type as the expected class; a missing key gives null.
 */
package it.quanolio.shopping.util

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat

inline fun <reified T: Parcelable> Intent.parcelable(key: String): T? = IntentCompat.getParcelableExtra(
    this,
    key,
    T::class.java,
)

inline fun <reified T: Parcelable> Bundle.parcelable(key: String): T? = BundleCompat.getParcelable(
    this,
    key,
    T::class.java
)
