package it.quanolio.shopping.util.events

import android.content.Context
import android.os.Build
import java.util.Locale

/**
 * The device and app information the event factory adds to every event. Who the guest is travels with
 * the upload request itself (its session header), so it is not repeated here.
 */
class UserInformationStrategy(private val context: Context) {

    val platform: String = "android"

    val osVersion: String
        get() = Build.VERSION.RELEASE ?: Build.VERSION.SDK_INT.toString()

    val deviceModel: String
        get() = listOfNotNull(Build.MANUFACTURER, Build.MODEL).joinToString(" ")

    val appVersion: String?
        get() = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }

    val locale: String
        get() = Locale.getDefault().toLanguageTag()
}
