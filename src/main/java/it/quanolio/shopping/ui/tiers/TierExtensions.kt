/*
 * Maps a tier's icon string to a bundled drawable and loads it through the resource provider; Tier
 * and TierData share one private lookup.
 */
package it.quanolio.shopping.ui.tiers

import android.graphics.drawable.Drawable

import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.api.model.guest.Tier
import it.quanolio.shopping.ui.tiers.model.TierData
import it.quanolio.shopping.util.resource.IResourceProvider

fun Tier.getTierIcon(
        resourceProvider: IResourceProvider
): Drawable? =
        getTierIconRes()?.run(resourceProvider::getDrawable)

fun TierData.getTierIcon(
        resourceProvider: IResourceProvider
): Drawable? =
        getTierIconRes(icon)?.run(resourceProvider::getDrawable)

fun Tier.getTierIconRes() =
        getTierIconRes(icon)

private fun getTierIconRes(iconData: String) = when (iconData) {
    "I" -> R.drawable.ic_tier_01
    "II" -> R.drawable.ic_tier_02
    "III" -> R.drawable.ic_tier_03
    "IV" -> R.drawable.ic_tier_04
    "V" -> R.drawable.ic_tier_05
    else -> null
}

fun Guest.hasTier() = tier != null
