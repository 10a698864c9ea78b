package it.quanolio.shopping.ui.search

import it.quanolio.shopping.domain.common.model.DialogType

/**
 * The search screen's one dialog: a failed search or a failed load of a tapped result.
 */
enum class SearchDialogs : DialogType {
    ERROR
}
