/*
 * Passes beacon sightings and losses on to the events logger, but only for beacons that match the
 * tracking region. That region is read from the app strategies factory again on every call.
 * Stopping a scan ends all beacon views, whatever their region.
 */
package it.quanolio.shopping.monitoring.beacon

import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.util.events.IEventsLogger

/**
 * See [IBeaconsTracker] interface.
 */
class BeaconsTracker(private val eventsLogger: IEventsLogger) : IBeaconsTracker {

    private fun isInTrackingRegion(model: BeaconModel): Boolean {
        val trackingRegion = AppStrategiesFactory.getInstance().trackingRegion
        // UUIDs are compared as case-insensitive strings. A null region major matches any major,
        // and the minor is never checked.
        return (trackingRegion.uuid.equals(model.uuid.toString(), ignoreCase = true) &&
                (trackingRegion.major == null || trackingRegion.major == model.major))
    }

    override fun notifyBeaconDiscovered(beacon: BeaconModel) {
        if (isInTrackingRegion(beacon)) {
            eventsLogger.startBeaconView(beacon)
        }
    }

    override fun notifyBeaconLost(beacon: BeaconModel) {
        if (isInTrackingRegion(beacon)) {
            eventsLogger.stopBeaconView(beacon)
        }
    }

    override fun notifyScanningStopped() {
        eventsLogger.stopAllBeaconViews()
    }
}
