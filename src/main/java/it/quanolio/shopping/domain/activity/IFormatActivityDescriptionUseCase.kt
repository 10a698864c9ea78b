package it.quanolio.shopping.domain.activity

import it.quanolio.shopping.api.model.rows.RowItem

/**
 * The HTML text of an activity page: where it takes place, then its description.
 */
interface IFormatActivityDescriptionUseCase {
    operator fun invoke(activity: RowItem.Activity): String
}
