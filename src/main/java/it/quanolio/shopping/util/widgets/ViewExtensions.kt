/*
 * Helpers that block taps on TabLayout tabs and scale dp values to pixels.
 */
package it.quanolio.shopping.util.widgets

import android.content.Context
import android.util.TypedValue
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout

fun TabLayout.disableTabClick(): LinearLayout {
    val tabStrip: LinearLayout = this.getChildAt(0) as LinearLayout
    for (i in 0 until tabStrip.childCount) {
        // Returning true consumes every touch, so tabs ignore taps.
        tabStrip.getChildAt(i).setOnTouchListener { v, event -> true }
    }
    return tabStrip
}

fun Context.toDp(dp: Int): Int {
    val r = resources
    // Truncates; at density 2.625, 10 dp gives 26.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        r.displayMetrics
    ).toInt()
}
