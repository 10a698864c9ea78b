/*
 * Builds a toast manager on the host activity's view with the given container id, leaving
 * quanolioToastManager null if no such view exists.
 */
package it.quanolio.shopping.ui

import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import it.quanolio.shopping.util.widgets.emplatetoast.QuanolioToastManager

class QuanolioToastActivity(@IdRes val containerId: Int) : IQuanolioToastActivity {
    override var quanolioToastManager: QuanolioToastManager? = null

    override fun setupQuanolioToastManager(context: AppCompatActivity) {
        // The safe cast returns null for a view that is not a RelativeLayout, so the manager is
        // then not created either.
        quanolioToastManager = (context.findViewById<ViewGroup>(containerId)
            as? RelativeLayout)?.let {
            QuanolioToastManager(context, it)
        }
    }
}
