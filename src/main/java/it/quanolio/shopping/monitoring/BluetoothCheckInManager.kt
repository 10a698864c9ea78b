/*
 * Watches beacon sightings and checks the user in to the first suitable region at most once per
 * batch. Each non-empty beacon list on the io scheduler loads the regions and picks one that is
 * active, not yet checked in today, under five attempts and matching a sighted beacon; the
 * check-in use case then runs and successes go to the check-in subject. Atomic flags block new
 * batches while regions load or a check-in runs, and a failed region load pauses loading for 30
 * seconds. Any error is published as an Error result and the whole chain resubscribes.
 * startScanning resets attempt counts and the error pause before starting the scan.
 */
package it.quanolio.shopping.monitoring

import io.reactivex.Maybe
import io.reactivex.Observable

import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.api.model.action.ActionResult
import it.quanolio.shopping.api.model.guest.Action
import it.quanolio.shopping.domain.action.IGetActionsFromTodayUseCase
import it.quanolio.shopping.monitoring.beacon.BeaconModel
import it.quanolio.shopping.monitoring.usecase.IRegionCheckInUseCase
import it.quanolio.shopping.repository.IRegionRepository
import it.quanolio.shopping.util.ITimeProvider
import it.quanolio.shopping.util.subscribeSafe

import io.reactivex.schedulers.Schedulers

import io.reactivex.subjects.PublishSubject

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class BluetoothCheckInManager(
    private val bluetoothMonitoringManager: IBluetoothMonitoringManager,
    private val getActionsForToday: IGetActionsFromTodayUseCase,
    private val regionRepository: IRegionRepository,
    private val regionCheckInUseCase: IRegionCheckInUseCase,
    private val timeProvider: ITimeProvider
) :
    IBluetoothCheckInManager {
    /**
     * Hot subject with no replay, so subscribers see only results emitted after they subscribe.
     */
    private val checkInEventsEmitter = PublishSubject.create<RegionCheckInResult>()
    /**
     * Attempts per region since the last startScanning; a region reaching MAX_CHECKIN_ATTEMPTS is
     * skipped until the counts are cleared.
     */
    private val regionCheckInAttemptCounts = ConcurrentHashMap<Region, Int>()
    private val isScanning = AtomicBoolean(false)
    /**
     * Set when a check-in starts, cleared in doFinally or by stopScanning; while set, beacon
     * batches are dropped.
     */
    private val isAttemptingToCheckin = AtomicBoolean(false)
    /**
     * Time in millis of the last failed region load, or null after a success or reset.
     */
    private var lastGetRegionsError: Long? = null
    private val isLoadingRegions = AtomicBoolean(false)

    companion object {
        // Example: an error at 100000 ms blocks loading at 125000 ms, but loading resumes at
        // 131000 ms.
        private val REGION_LOADING_AFTER_ERROR_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(30)
        private const val MAX_CHECKIN_ATTEMPTS = 5
    }

    init {
        bluetoothMonitoringManager.observeBeacons()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .filter { it.isNotEmpty() && !isAttemptingToCheckin.get() && canAttemptGettingRegions }
            .flatMapMaybe { updatedBeacons ->
                regionRepository.getRegions()
                    .doOnSubscribe { isLoadingRegions.set(true) }
                    .doOnSuccess { lastGetRegionsError = null }
                    .doOnError { lastGetRegionsError = timeProvider.currentTime.timeInMillis }
                    .flatMapMaybe { regions ->
                        Maybe.fromCallable {
                            // A null from firstOrNull makes fromCallable complete empty, so no
                            // check-in runs for this batch.
                            regions.firstOrNull { region ->
                                val shouldCheckin =
                                    region.id !in idsOfRegionsCheckInToday &&
                                        region.isActive &&
                                        (regionCheckInAttemptCounts[region] ?: 0) <
                                        MAX_CHECKIN_ATTEMPTS &&
                                        region.matchesAnyOf(updatedBeacons)
                                return@firstOrNull shouldCheckin
                            }
                        }
                    }
                    .doFinally {
                        isLoadingRegions.set(false)
                    }
            }
            .flatMapSingle { regionToCheckIn ->
                return@flatMapSingle regionCheckInUseCase(regionToCheckIn)
                    .doOnSubscribe {
                        isAttemptingToCheckin.set(true)
                        // The first attempt stores 1; after the fifth the count is 5, which fails
                        // the `< 5` test.
                        regionCheckInAttemptCounts.merge(regionToCheckIn, 1) { old, one -> old + one }
                    }
                    .doFinally { isAttemptingToCheckin.set(false) }
                    .doOnSuccess {
                        checkInEventsEmitter.onNext(RegionCheckInResult.Success(it))
                    }
            }
            .doOnError {
                // Sits after both steps, so region-load and check-in failures alike surface here
                // before retry() resubscribes.
                checkInEventsEmitter.onNext(RegionCheckInResult.Error(it.getNetworkError().message))
            }
            .retry()
            .subscribeSafe()
    }

    /**
     * Returns false while a load is in flight or within the error pause; the comparison is strict,
     * so exactly 30 s after an error still blocks.
     */
    private val canAttemptGettingRegions: Boolean
        get() {
            if (isLoadingRegions.get()) return false
            val lastError = lastGetRegionsError
            return lastError == null ||
                timeProvider.currentTime.timeInMillis - lastError >
                REGION_LOADING_AFTER_ERROR_DELAY_MILLIS
        }

    /**
     * Each evaluation calls the use case again; actions with a null subjectId are dropped.
     */
    private val idsOfRegionsCheckInToday: List<Int>
        get() = getActionsForToday()
            // check-in actions only
            .filter { it.actionType == 4 }
            .mapNotNull(Action::subjectId)

    override fun startScanning() {
        // Runs on every call, even when already scanning, giving each region fresh attempts and
        // lifting any error pause.
        clearRegionCheckinsAttemptCounts()
        clearLastRegionGettingError()
        // compareAndSet makes repeated starts call startScan only once until stopScanning.
        if (isScanning.compareAndSet(false, true)) {
            bluetoothMonitoringManager.startScan()
        }
    }

    override fun stopScanning() {
        if (isScanning.compareAndSet(true, false)) {
            bluetoothMonitoringManager.stopScan()
            // Clears the busy flag too, so beacons pass the filter again even if a check-in
            // request is still unfinished.
            isAttemptingToCheckin.set(false)
        }
    }

    private fun clearLastRegionGettingError() {
        lastGetRegionsError = null
    }

    private fun clearRegionCheckinsAttemptCounts() {
        regionCheckInAttemptCounts.clear()
    }

    override fun observeCheckIns(): Observable<RegionCheckInResult> {
        return checkInEventsEmitter
    }
}
