/*
 * Turns raw BLE scan results into a live set of iBeacons in range. startScan registers
 * scanCallback with no filters, so every advertisement reaches onAdvertisement. That method parses
 * the Apple manufacturer data, stamps the beacon's last-seen time and drops stale entries; on any
 * change it notifies beaconsTracker and emits the new set. stopScan unregisters the callback and
 * resets all state to empty. The scanning flag and lastSeen are shared by callers and scan
 * callbacks and are guarded by the instance lock.
 */
package it.quanolio.shopping.monitoring

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import it.quanolio.shopping.monitoring.beacon.BeaconModel
import it.quanolio.shopping.monitoring.beacon.IBeaconsTracker
import it.quanolio.shopping.ui.home.check_in.ILocationPermissionsChecker
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Scans for iBeacon advertisements with the device's Bluetooth LE scanner. Beacons heard in the
 * last [BEACON_LOST_AFTER_MILLIS] count as in range; each change of that set is emitted and the
 * tracker is told which beacons appeared and went. Nothing is scanned without the location
 * permissions, location services or a Bluetooth adapter.
 */
class BluetoothMonitoringManager(
    private val context: Context,
    private val beaconsTracker: IBeaconsTracker,
    private val locationPermissionsChecker: ILocationPermissionsChecker,
) : IBluetoothMonitoringManager {

    /**
     * Starts as an empty list, so a subscriber gets the current set at once and then every change.
     */
    private val beaconsInRange = BehaviorSubject.createDefault<List<BeaconModel>>(emptyList())
    /**
     * Maps each beacon to the millis of its last advertisement; being a linked map, the emitted
     * list keeps the order in which beacons were first seen.
     */
    private val lastSeen = linkedMapOf<BeaconModel, Long>()
    private var scanning = false

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            onAdvertisement(result.scanRecord?.getManufacturerSpecificData(APPLE_COMPANY_ID))
        }

        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            results.forEach { onAdvertisement(it.scanRecord?.getManufacturerSpecificData(APPLE_COMPANY_ID)) }
        }

        override fun onScanFailed(errorCode: Int) {
            Timber.w("Beacon scan failed: %d", errorCode)
            // Locks the manager, not the callback object, so this write is ordered with the other
            // synchronized methods; clearing the flag lets the next startScan try again.
            synchronized(this@BluetoothMonitoringManager) { scanning = false }
        }
    }

    override fun observeBeacons(): Observable<List<BeaconModel>> = beaconsInRange

    @SuppressLint("MissingPermission")
    @Synchronized
    override fun startScan() {
        if (scanning) return
        if (!locationPermissionsChecker.hasRequiredLocationPermissions() ||
            !locationPermissionsChecker.isLocationServiceEnabled
        ) return
        val scanner = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)
            ?.adapter
            ?.takeIf { it.isEnabled }
            ?.bluetoothLeScanner
            ?: return
        try {
            scanner.startScan(
                null,
                ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(),
                scanCallback
            )
            // Set only after startScan returns, so a SecurityException leaves it false and a later
            // call retries.
            scanning = true
        } catch (e: SecurityException) {
            Timber.w(e, "Beacon scan without the Bluetooth permission")
        }
    }

    @SuppressLint("MissingPermission")
    @Synchronized
    override fun stopScan() {
        if (!scanning) return
        scanning = false
        try {
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)
                ?.adapter
                ?.bluetoothLeScanner
                ?.stopScan(scanCallback)
        } catch (e: SecurityException) {
            Timber.w(e, "Stopping the beacon scan without the Bluetooth permission")
        }
        lastSeen.clear()
        beaconsInRange.onNext(emptyList())
        beaconsTracker.notifyScanningStopped()
    }

    @Synchronized
    private fun onAdvertisement(manufacturerData: ByteArray?) {
        val now = System.currentTimeMillis()
        // Snapshot taken before the update, so the diff below catches both new and pruned beacons.
        val before = lastSeen.keys.toSet()
        parseIBeacon(manufacturerData)?.let { lastSeen[it] = now }
        // Pruning runs only when some advertisement arrives. Example: A seen at t=0, B heard at
        // t=10001 ms: A is over 10000 ms old and goes; before {A}, after {B}, so B is discovered,
        // A lost, [B] emitted. At exactly 10000 ms A stays.
        lastSeen.entries.removeAll { now - it.value > BEACON_LOST_AFTER_MILLIS }
        val after = lastSeen.keys.toSet()
        if (after == before) return
        (after - before).forEach(beaconsTracker::notifyBeaconDiscovered)
        (before - after).forEach(beaconsTracker::notifyBeaconLost)
        beaconsInRange.onNext(after.toList())
    }

    /**
     * Apple manufacturer data of an iBeacon: 0x02 0x15, the 16-byte proximity UUID, major and
     * minor (2 bytes each, big-endian) and the measured power.
     */
    private fun parseIBeacon(data: ByteArray?): BeaconModel? {
        if (data == null || data.size < IBEACON_DATA_LENGTH) return null
        if (data[0] != IBEACON_TYPE || data[1] != IBEACON_LENGTH) return null
        // Position 2, limit 22: two longs read the 16 UUID bytes, two shorts major and minor; the
        // measured power at index 22 is not read.
        val buffer = ByteBuffer.wrap(data, 2, 20)
        val uuid = UUID(buffer.long, buffer.long)
        // Reads the short unsigned: bytes FF FF give -1, masked to 65535.
        val major = buffer.short.toInt() and 0xFFFF
        val minor = buffer.short.toInt() and 0xFFFF
        return BeaconModel(uuid = uuid, major = major, minor = minor)
    }

    private companion object {
        const val APPLE_COMPANY_ID = 0x004C
        const val IBEACON_TYPE: Byte = 0x02
        const val IBEACON_LENGTH: Byte = 0x15
        const val IBEACON_DATA_LENGTH = 23
        val BEACON_LOST_AFTER_MILLIS = TimeUnit.SECONDS.toMillis(10)
    }
}
