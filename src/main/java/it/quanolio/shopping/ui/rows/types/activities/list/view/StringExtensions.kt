package it.quanolio.shopping.ui.rows.types.activities.list.view

import it.quanolio.shopping.util.StringUtil

/**
 * [StringUtil.ifNotBlank] with the text as receiver: [lambda] runs only for non-blank text.
 */
internal fun String?.ifNotBlank(lambda: (value: String) -> Unit) = StringUtil.ifNotBlank(this, lambda)
