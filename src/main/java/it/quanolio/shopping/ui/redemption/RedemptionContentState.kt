package it.quanolio.shopping.ui.redemption

/**
 * What the redemption confirmation screen shows, apart from the ticking timer and the device roll.
 */
data class RedemptionContentState(
    val id: Int,
    val isActive: Boolean,
    val showTimer: Boolean,
    val actionButtonText: String,
    val showCloseButton: Boolean,
    val showActionButton: Boolean,
    val title: String,
    val imageUrl: String,
    val imageRatio: Float,
    val code: String?,
    val codeImageUrl: String?,
    val codeImageRatio: Float?,
    val switchPaySuccessMessage: String?,
    /** The code image shown enlarged in a dialog. */
    val showImageCodeDialog: Boolean = false,
)
