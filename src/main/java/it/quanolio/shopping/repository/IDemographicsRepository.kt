/*
 * Contract implemented by DemographicsRepository: cached and cache-only reads of the dynamic field
 * list, a check for unset fields, a prefetch, and full or single-field updates.
 */
package it.quanolio.shopping.repository

import io.reactivex.Completable
import io.reactivex.Single
import it.quanolio.shopping.api.model.action.DDUpdateItemResponse
import it.quanolio.shopping.api.model.demographics.DynamicField

interface IDemographicsRepository {
    fun getDynamicDemographics(): Single<List<DynamicField>>
    fun getDynamicDemographicsLocal(): List<DynamicField>
    fun hasUnsetDemographicsFields(): Single<Boolean>
    fun prefetchData(): Completable
    fun sendDemographics(data: Map<String, String>): Single<List<DynamicField>>
    fun sendSingleDemographic(field: DynamicField): Single<DDUpdateItemResponse>
}
