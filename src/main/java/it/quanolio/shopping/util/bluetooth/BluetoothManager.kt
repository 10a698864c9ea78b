/*
 * Switches the default Bluetooth adapter on or off and reports its state. The adapter is fetched
 * lazily. It is null on devices without Bluetooth, and then each call does nothing and the query
 * returns false.
 */
package it.quanolio.shopping.util.bluetooth

import android.bluetooth.BluetoothAdapter
import io.sentry.Sentry

class BluetoothManager : IBluetoothManager {

    private val bluetoothAdapter: BluetoothAdapter? by lazy { BluetoothAdapter.getDefaultAdapter() }

    override fun enableBluetooth() {
        // Without the permission this throws SecurityException, which is reported to Sentry and
        // then swallowed.
        try {
            bluetoothAdapter?.enable()
        } catch (e: SecurityException) {
            Sentry.captureMessage("TRYING TO ENABLE BLUETOOTH WITHOUT THE PERMISSION")
        }

    }

    override fun disableBluetooth() {
        try {
            bluetoothAdapter?.disable()
        } catch (e: SecurityException) {
            Sentry.captureMessage("TRYING TO DISABLE BLUETOOTH WITHOUT THE PERMISSION")
        }
    }

    override fun isBluetoothEnabled(): Boolean {
        return bluetoothAdapter?.isEnabled ?: false
    }
}
