/*
 * Describes a permission to request as either Required, with a rationale and a rationale for
 * permanent denial that defaults to the same one, or Optional, which can name a permission it
 * depends on and carries a requestJustOnce flag.
 */
package it.quanolio.shopping.util

import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R

sealed class Permission {
    abstract val key: String
    abstract val hintDialogText: String?

    data class Rationale(
        val title: String = QuanolioApplication.appContext.getString(R.string.no_permission),
        val message: String
    )

    class Required(
        key: String,
        val rationale: Rationale,
        hintDialogText: String? = null,
        val deniedForeverRationale: Rationale = rationale
    ) : Permission() {
        override val key = key
        override val hintDialogText = hintDialogText
    }

    class Optional(
        key: String,
        hintDialogText: String? = null,
        val requiresPermission: String? = null,
        val requestJustOnce: Boolean = false
    ) : Permission() {
        override val key = key
        override val hintDialogText = hintDialogText
    }
}
