package it.quanolio.shopping.ui.redemption.card

import it.quanolio.shopping.repository.IStorageRepository

/**
 * The ids of the redemptions already confirmed as picked up on this device, read as a property
 * the way the active-redemption card reads them.
 */
internal val IStorageRepository.redeemedIds: Set<Int>
    get() = getRedeemedIds()
