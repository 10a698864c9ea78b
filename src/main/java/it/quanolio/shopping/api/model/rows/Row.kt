package it.quanolio.shopping.api.model.rows

import com.google.gson.annotations.SerializedName

/**
 * A row of the home feed, built by RowsParser from the backend's JSON. Gson writes a row back with
 * the same keys the parser reads ("row_type", "see_all", "item", "items" …), so cached rows parse
 * again.
 */
sealed class Row {

    /**
     * A row showing one item.
     */
    data class Single(
        val id: Int,
        @SerializedName("row_type")
        val type: RowType,
        val title: String,
        val seeAll: String,
        val ratio: Float,
        val seeAllExtra: String,
        @SerializedName("item")
        val rowItem: RowItem,
    ) : Row() {
        val rowType: RowType get() = type
        val seeAllUrl: String get() = seeAll
        val item: RowItem get() = rowItem
    }

    /**
     * A carousel row. Its items are mutable, so the presenter can append entries such as
     * RowItem.FollowMoreShops.
     */
    class List(
        val id: Int,
        @SerializedName("row_type")
        val type: RowType,
        val title: String,
        val seeAll: String,
        val ratio: Float,
        val seeAllExtra: String,
        val description: String,
        val showFollowMoreShops: Boolean,
        rowItems: kotlin.collections.List<RowItem>,
    ) : Row() {
        val items: MutableList<RowItem> = rowItems.toMutableList()

        val rowType: RowType get() = type
        val seeAllUrl: String get() = seeAll

        fun showShowFollowShops(): Boolean = showFollowMoreShops
    }

    /**
     * A row whose type is unknown or that failed to parse; it shows nothing.
     */
    object Unknown : Row()
}
