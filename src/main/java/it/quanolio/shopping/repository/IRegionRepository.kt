package it.quanolio.shopping.repository

import io.reactivex.Single
import it.quanolio.shopping.monitoring.Region

/**
 * The mall's check-in regions (each with its beacons).
 */
interface IRegionRepository {
    fun getRegions(): Single<List<Region>>
    fun clearCache()
}
