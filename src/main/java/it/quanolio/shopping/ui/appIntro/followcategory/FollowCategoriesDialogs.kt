/*
 * Names the two error dialogs this screen can show: load and save failures.
 */
package it.quanolio.shopping.ui.appIntro.followcategory

import it.quanolio.shopping.domain.common.model.DialogType

enum class FollowCategoriesDialogs : DialogType {
    LOAD_ERROR,
    SAVE_ERROR
}
