/*
 * Turns the arguments of one create call into an AnalyticsEvent stamped with the time of that
 * call. Two setters install the device-information and permission sources. Until a source is set,
 * the fields it supplies stay null on every event. Once it is set, each later create call reads it
 * afresh, so events record the device and permission state at the moment they are built.
 */
package it.quanolio.shopping.util.events.model

import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.AppPermissionChecker
import it.quanolio.shopping.util.events.UserInformationStrategy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Builds every analytics event: the caller's fields plus the creation time, and, once the application
 * has set its strategies, the device information and the granted permissions.
 */
object EventFactory {

    @Volatile
    private var permissionStrategy: AppPermissionChecker? = null

    @Volatile
    private var userInfoStrategy: UserInformationStrategy? = null

    /**
     * Calling it again replaces the checker. Events already created keep the values they read when
     * they were built.
     */
    @JvmStatic
    fun setPermissionStrategy(strategy: AppPermissionChecker) {
        permissionStrategy = strategy
    }

    @JvmStatic
    fun setUserInfoStrategy(strategy: UserInformationStrategy) {
        userInfoStrategy = strategy
    }

    @JvmStatic
    fun create(
        type: AnalyticsEvent.TypeEnum,
        screen: AnalyticsEvent.ScreenEnum? = null,
        detail: AnalyticsEvent.DetailEnum? = null,
        objectType: String? = null,
        objectId: String? = null,
        objectName: String? = null,
        value: String? = null,
        amount: Int? = null,
        total: Int? = null,
    ): AnalyticsEvent {
        // Each strategy is read once into a local, so a setter running meanwhile cannot change it
        // between one field and the next.
        val user = userInfoStrategy
        val permissions = permissionStrategy
        // The permission and device getters run here. If location is granted only after an event
        // is made, that event keeps locationPermission false.
        return AnalyticsEvent(
            type = type,
            screen = screen,
            detail = detail,
            objectType = objectType,
            objectId = objectId,
            objectName = objectName,
            value = value,
            amount = amount,
            total = total,
            createdAt = timestamp(),
            platform = user?.platform,
            osVersion = user?.osVersion,
            appVersion = user?.appVersion,
            deviceModel = user?.deviceModel,
            locale = user?.locale,
            locationPermission = permissions?.isLocationGranted(),
            bluetoothPermission = permissions?.isBluetoothGranted(),
            notificationsEnabled = permissions?.areNotificationsEnabled(),
        )
    }

    /** ISO 8601 in UTC, e.g. 2024-05-01T09:30:00.000Z. */
    private fun timestamp(): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date())
}
