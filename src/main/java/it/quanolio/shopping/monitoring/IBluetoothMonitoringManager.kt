package it.quanolio.shopping.monitoring

import io.reactivex.Observable
import it.quanolio.shopping.monitoring.beacon.BeaconModel

/**
 * Beacon scanning: emits the beacons currently in range while scanning.
 */
interface IBluetoothMonitoringManager {
    fun observeBeacons(): Observable<List<BeaconModel>>
    fun startScan()
    fun stopScan()
}
