package it.quanolio.shopping.factory.strategies.auth

import android.content.Context
import android.os.Parcelable
import androidx.compose.ui.graphics.Color

/**
 * A login option with its own button and its own login screen. Parcelable, so it can travel in
 * navigation state.
 */
interface CustomAuth : Parcelable {
    val title: String
    val backgroundColor: Color
    val textColor: Color

    fun startLoginModule(context: Context)
}
