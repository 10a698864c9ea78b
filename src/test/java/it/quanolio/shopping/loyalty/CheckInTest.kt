/*
 * Drives check-ins by feeding made-up BLE scan results and QR reads into the running app, then
 * checks screens and server state. beaconInRange builds an advertisement for a major and minor. It
 * hands that advertisement to every scan callback only once the app has registered one, so
 * scanning must start before a beacon is put in range. The QR tests push a read code straight into
 * the scanner screen's event stream. visits counts the guest's visit actions, so a change in it
 * shows whether a check-in reached the server.
 */
package it.quanolio.shopping.loyalty

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.AppTest
import it.quanolio.shopping.R
import it.quanolio.shopping.domain.action_triggers.IGetActionTriggersUseCase
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.main.showLoyaltyDialog
import it.quanolio.shopping.monitoring.IBluetoothCheckInManager
import it.quanolio.shopping.monitoring.IBluetoothMonitoringManager
import it.quanolio.shopping.ui.home.check_in.actions.ISharedActionCardEventBus
import it.quanolio.shopping.ui.home.check_in.actions.SharedActionCardEvent
import it.quanolio.shopping.ui.home.check_in.actions.TriggerType
import it.quanolio.shopping.ui.home.check_in.actions.qr_progress.QRProgressModalDialog
import it.quanolio.shopping.ui.home.check_in.actions.qr_progress.compose.Progress
import it.quanolio.shopping.ui.celebration.screen.ActionRewardSuccessScreenActivity
import it.quanolio.shopping.ui.qr.scanner.QRViewEvents
import it.quanolio.shopping.ui.qr.scanner.viper.QRActivity
import it.quanolio.shopping.util.events.AnalyticsEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.nio.ByteBuffer
import java.util.UUID

/** Beacon check-in (E2), beacon dwell tracking (R3) and QR check-in (F1). */
class CheckInTest : AppTest() {

    /**
     * Recomputed on each read. The point-history rows in LoyaltyCardTest list one visit already,
     * so a count of 2 means one check-in was added.
     */
    private val visits get() = demo.actions.count { it.subjectText.startsWith("Visit:") }

    /** Bluetooth, location services and the location permission are on. */
    @Before
    fun allowBeaconScanning() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
    }

    @Test
    fun aRegionsBeaconChecksTheGuestInFromTheLoyaltyCard() { // E2
        startSignedIn()
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION) // no automatic check-in at the start
        val main = launch(MainActivity::class.java)
        // Granting the permission again after launch lets the check-in that the card click starts
        // scan for beacons.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        main.showLoyaltyDialog()
        // The loyalty dialog holds its content in child fragments. The wait ends at the view of
        // the first resumed one, where the check-in status later shows.
        val modal = waitFor { main.supportFragmentManager.findFragmentByTag("LoyaltyDialogTag")?.childFragmentManager?.fragments?.firstOrNull { it.isResumed }?.view }
        val checkIn = inject<IGetActionTriggersUseCase>()().blockingGet().first { it.type == TriggerType.CHECK_IN }

        // Sending ActionClicked on the shared bus does what a tap on the check-in card does.
        inject<ISharedActionCardEventBus>().sendEvent(SharedActionCardEvent.ActionClicked(checkIn, AnalyticsEvent.ScreenEnum.HOME))
        beaconInRange(major = 100, minor = 2) // a food-court beacon

        // ifBlank turns an empty status into null, so the wait ends only on a shown, non-empty
        // message.
        val message = waitFor { modal.findViewById<TextView>(R.id.status_description)?.takeIf { it.isShown }?.text?.toString()?.ifBlank { null } }
        assertTrue(message, "20" in message)
        assertEquals(2, visits)
        assertEquals("Food court", demo.actions.last().subjectName)
    }

    @Test
    fun aRegionCheckedInTodayAndAClosedRegionAreLeftAlone() { // E2: the region rules
        startSignedIn()
        val checkIns = inject<IBluetoothCheckInManager>()
        // test() subscribes a recording observer before scanning starts, so no check-in is missed.
        val results = checkIns.observeCheckIns().test()
        checkIns.startScanning()

        beaconInRange(major = 100, minor = 1) // the main entrance
        // Waiting for the first emission makes sure the entrance is checked in before the second
        // beacon arrives.
        waitFor { results.values().firstOrNull() }
        beaconInRange(major = 200, minor = 1) // the closed wing, while the entrance is still in range
        // The absence of a second check-in can't be waited for. Instead, background work gets half
        // a second, and then the main looper runs its pending tasks before the count is taken.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(results.values().toString(), 1, results.valueCount())
        assertEquals(2, visits)
    }

    @Test
    fun beaconsOfTheTrackingRegionAreTimedAndReported() { // R3
        startSignedIn()
        val monitoring = inject<IBluetoothMonitoringManager>()
        monitoring.startScan()

        beaconInRange(major = 88, minor = 7) // the tracking region (UUID + major 88)
        beaconInRange(major = 100, minor = 1) // a check-in beacon only
        // Stopping after both beacons ends the tracked beacon's view, so both a start and a stop
        // event are reported.
        monitoring.stopScan()

        val beaconEvents = waitFor {
            // "BEACON_VIEW" matches both the start and the stop events, so the wait ends once at
            // least two of them exist.
            server.state.events.map { it.toString() }.filter { "BEACON_VIEW" in it }.takeIf { it.size >= 2 }
        }
        // Every event names major 88 and minor 7, so the check-in-only beacon heard in between is
        // never reported.
        assertTrue(beaconEvents.toString(), beaconEvents.all { ":88:7" in it })
        assertTrue(beaconEvents.toString(), beaconEvents.any { "START_BEACON_VIEW" in it } && beaconEvents.any { "STOP_BEACON_VIEW" in it })
    }

    @Test
    fun aScannedCodeShowsItsSuccessOnTheScanner() { // F1
        startSignedIn()
        val qr = launch(QRActivity::class.java)

        codeScanned(qr, "QUANOLIO-INFO-DESK")

        val text = waitFor { qr.findViewById<TextView>(R.id.qr_status_text).takeIf { it.isShown }?.text?.toString() }
        assertEquals("You earned 15 points.", text)
        assertTrue(qr.findViewById<View>(R.id.qr_status_checkmark).isShown)
    }

    @Test
    fun aCodeOfAGoalReturnsTheProgressToTheSheet() { // F1: MultiProgress → RESULT_OK with progress extras; E5: the last code
        startSignedIn()
        val qr = launch(QRActivity::class.java)

        codeScanned(qr, "XMAS-TREE-2")

        // takeIf gives null until the scanner is finishing; after that, its result can be read
        // from the shadow.
        waitFor { qr.isFinishing.takeIf { it } }
        val result = shadowOf(qr).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(qr).resultCode)
        assertEquals("Find the three Christmas codes", result.getStringExtra(QRProgressModalDialog.ACTION_NAME_KEY))
        assertEquals(Progress(0, 3, 1), result.getParcelableExtra<Progress>(QRProgressModalDialog.UPDATED_PROGRESS_KEY))

        // The first scan saved XMAS-TREE-2. Adding XMAS-TREE-1 under the server state's lock
        // leaves XMAS-TREE-3 as the only unscanned code.
        synchronized(server.state) { demo.scannedCodes += "XMAS-TREE-1" } // the last code opens the reward screen
        val last = launch(QRActivity::class.java)
        codeScanned(last, "XMAS-TREE-3")
        val screen = ActionRewardSuccessScreenActivity::class.java
        // nextStartedActivity takes intents off the shadow's queue. Intents for other screens are
        // dropped until one for the reward screen turns up, and that one is launched.
        val reward = launch(screen, waitFor { shadowOf(last).nextStartedActivity?.takeIf { it.component?.className == screen.name } })
        assertEquals("You earned 60 points.", reward.description())
    }

    @Test
    fun anUnknownCodeShowsTheServersErrorAndOffersARetry() { // F1: error path
        startSignedIn()
        val qr = launch(QRActivity::class.java)

        codeScanned(qr, "NOT-A-MALL-CODE")

        val text = waitFor { qr.findViewById<TextView>(R.id.qr_status_text).takeIf { it.isShown }?.text?.toString() }
        assertEquals("This code is not part of any action.", text)
        assertTrue(qr.findViewById<View>(R.id.qr_retry_button).isShown)
        assertTrue(demo.scannedCodes.isEmpty())
    }

    /** Where the camera's analyser hands a read code to the scanner screen. */
    @Suppress("UNCHECKED_CAST")
    private fun codeScanned(qr: QRActivity, code: String) =
        (qr.viewEvents as PublishSubject<QRViewEvents>).onNext(QRViewEvents.QRCodeScanned(code))

    /** Once the app scans, the BLE scanner reports an iBeacon advertisement of the mall's UUID with [major] and [minor]. */
    private fun beaconInRange(major: Int, minor: Int) {
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        val uuid = UUID.fromString("f7826da6-4fa2-4e98-8024-bc5b71e0893e")
        // 27 bytes: six fixed leading bytes, the UUID as two longs (16), major and minor as shorts
        // (4) and one final byte. Major and minor are cut to 16 bits.
        val advertisement = ByteBuffer.allocate(27).put(byteArrayOf(26, 0xFF.toByte(), 0x4C, 0x00, 0x02, 0x15))
            .putLong(uuid.mostSignificantBits).putLong(uuid.leastSignificantBits)
            .putShort(major.toShort()).putShort(minor.toShort()).put((-59).toByte()).array()
        // ScanRecord.parseFromBytes is not public API, so it is called by reflection to turn the
        // bytes into a record.
        val record = ReflectionHelpers.callStaticMethod<ScanRecord>(
            ScanRecord::class.java, "parseFromBytes", ClassParameter.from(ByteArray::class.java, advertisement))
        // The last two address bytes are major and minor in hex, so 100 and 2 give
        // 00:11:22:33:64:02. Beacons whose values are below 256 each get their own device.
        val device = adapter.getRemoteDevice("00:11:22:33:%02X:%02X".format(major, minor))
        val result = ScanResult(device, record, -60, System.nanoTime())
        // The shadow scanner has no callbacks until the app starts scanning, so this waits for one
        // and then gives the same result to each callback.
        waitFor { shadowOf(adapter.bluetoothLeScanner).scanCallbacks.takeIf { it.isNotEmpty() } }.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
    }
}
