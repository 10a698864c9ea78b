package it.quanolio.shopping.ui.rows

/**
 * Where a rows list is shown; [requestString] is the location the backend's rows request names.
 */
enum class RowsLocation(val requestString: String) {
    HOME("home"),
}
