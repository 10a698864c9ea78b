package it.quanolio.shopping.util.bluetooth

/**
 * Switches the device's Bluetooth adapter on and off and reports its state.
 */
interface IBluetoothManager {
    fun enableBluetooth()
    fun disableBluetooth()
    fun isBluetoothEnabled(): Boolean
}
