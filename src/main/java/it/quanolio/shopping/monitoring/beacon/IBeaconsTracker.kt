package it.quanolio.shopping.monitoring.beacon

/**
 * Logs beacon views for beacons of the tracking region.
 */
interface IBeaconsTracker {
    fun notifyBeaconDiscovered(beacon: BeaconModel)
    fun notifyBeaconLost(beacon: BeaconModel)
    fun notifyScanningStopped()
}
