package it.quanolio.shopping.sensor.rotation

/**
 * Reports the device roll to registered listeners while at least one is registered.
 */
interface IDeviceRollMonitor {
    fun registerListener(listener: DeviceRollListener)
    fun unregisterListener(listener: DeviceRollListener)
}
