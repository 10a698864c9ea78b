package it.quanolio.shopping.ui.rows

import androidx.annotation.VisibleForTesting
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.model.rows.RowType

// Appends the "follow more shops" item to post rows that hold no loading placeholder.
@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
fun List<Row.List>.addFollowShopsBtnToPostsIfNeeded(): List<Row.List> {
	// Edits each row's items in place and returns the same list.
	for (row in this) {
		if (row.rowType == RowType.POSTS) {
			// Rows still holding the loading placeholder are skipped. Nothing checks for an
			// existing FollowMoreShops, so each call appends another one.
			if (row.items.none { item -> item == RowItem.Post.loadingObject } && row.showShowFollowShops()) {
				row.items.add(RowItem.FollowMoreShops)
			}
		}
	}
	return this
}
