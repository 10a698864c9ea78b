/*
 * Converts dp to pixels using the display density, so 16 dp at density 2.0 gives 32f.
 */
package it.quanolio.shopping.util

import android.content.Context
import android.util.TypedValue
import androidx.annotation.Dimension

fun dpToPx(context: Context, @Dimension(unit= Dimension.DP) dp: Int): Float {
	val r = context.resources
	return TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics
	)
}
