package it.quanolio.shopping.ui.rows.types.competitions.details.content

import it.quanolio.shopping.domain.common.model.DialogType

enum class CompetitionDetailsDialogType : DialogType {
    /** Asks before taking part: Positive takes part, Negative cancels. */
    CONFIRM_PARTICIPATE,

    /** The guest has too few points to take part: only closes. */
    NOT_ENOUGH_POINTS,

    /** Taking part went through: only closes. */
    PARTICIPATED,

    /** Taking part failed: Positive tries again, Negative closes. */
    PARTICIPATE_FAILED,
}
