package it.quanolio.shopping.domain.activity

import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.domain.common.usecase.IGetStringUseCase

class FormatActivityDescriptionUseCase(
    private val getString: IGetStringUseCase
) : IFormatActivityDescriptionUseCase {

    /**
     * A blank place leaves the description alone; otherwise the place line comes first, separated
     * from the description by an empty line.
     */
    override fun invoke(activity: RowItem.Activity): String {
        val place = activity.place.trim()
        val description = activity.description.trim()
        if (place.isBlank()) return description
        val placeLine = getString(R.string.activity_place_html, place)
        return if (description.isBlank()) placeLine else "$placeLine<br/><br/>$description"
    }
}
