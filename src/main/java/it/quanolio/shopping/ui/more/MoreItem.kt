package it.quanolio.shopping.ui.more

import androidx.annotation.StringRes
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.CustomChangeEmail
import it.quanolio.shopping.factory.strategies.PointExpiryStrategy
import it.quanolio.shopping.factory.strategies.parking.ParkingStrategy

/**
 * One button of the More tab, labelled with [title]. The items that depend on a strategy carry it,
 * so the routing opens what the strategy configures.
 */
sealed class MoreItem(@StringRes val title: Int) {
    class ChangeEmail(val changeEmail: CustomChangeEmail) : MoreItem(changeEmail.buttonText)
    object DataSharing : MoreItem(R.string.allow_third_party_title)
    class PointExpiry(val strategy: PointExpiryStrategy) : MoreItem(strategy.getButtonTextId())
    class Parking(val strategy: ParkingStrategy) : MoreItem(strategy.buttonTextRes)
    object RequestArchive : MoreItem(R.string.more_request_archive)
    object DeleteProfile : MoreItem(R.string.more_delete_profile)
    object SignOut : MoreItem(R.string.more_sign_out)
}
