package it.quanolio.shopping.ui.rows.types.activities.details.content

import it.quanolio.shopping.domain.common.model.DialogType

enum class ActivityDetailsDialogType : DialogType {
    /** Asks before signing up: Positive signs up, Negative cancels. */
    CONFIRM_SIGN_UP,

    /** The guest has too few points for the activity: only closes. */
    NOT_ENOUGH_POINTS,

    /** The sign-up went through: only closes. */
    SIGNED_UP,

    /** Signing up failed: Positive tries again, Negative closes. */
    SIGN_UP_FAILED,
}
