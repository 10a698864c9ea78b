package it.quanolio.shopping.ui.posts

import it.quanolio.shopping.domain.common.model.DialogType

/**
 * The dialogs of the post page.
 */
enum class PostDialogs : DialogType {
    /** The post could not be loaded: Positive tries again, Negative leaves the post. */
    ERROR,
}
