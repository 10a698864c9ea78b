/*
 * Sets a view's enabled state and dims it to half opacity when it is disabled.
 */
package it.quanolio.shopping.util

import android.view.View

fun View.setEnabledAlpha(enabled: Boolean) {
	isEnabled = enabled
	alpha = if (enabled) 1f else .5f
}
