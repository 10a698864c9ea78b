package it.quanolio.shopping.monitoring

import io.reactivex.Observable

/**
 * Checks the guest in to a region when its beacons are found while scanning.
 */
interface IBluetoothCheckInManager {
    fun startScanning()
    fun stopScanning()
    fun observeCheckIns(): Observable<RegionCheckInResult>
}
