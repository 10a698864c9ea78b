package it.quanolio.shopping.ui.rows

/**
 * Which rows a [RowsFragment] loads: the rows location's request string and, for rows of one
 * endpoint (e.g. a shop), that endpoint's id ("" when none).
 */
data class RowsDataUrlBundle(
    val location: String,
    val id: String,
)
