package it.quanolio.shopping.monitoring

import it.quanolio.shopping.api.model.action.ActionResult

/**
 * The outcome of an automatic check-in to a region.
 */
sealed class RegionCheckInResult {
    data class Success(val result: ActionResult) : RegionCheckInResult()
    data class Error(val message: String) : RegionCheckInResult()
}
