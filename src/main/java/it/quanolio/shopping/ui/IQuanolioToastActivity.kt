package it.quanolio.shopping.ui

import androidx.appcompat.app.AppCompatActivity
import it.quanolio.shopping.util.widgets.emplatetoast.QuanolioToastManager

/**
 * An activity that shows in-app toasts through its [quanolioToastManager].
 */
interface IQuanolioToastActivity {
    /** Null until set up, or when the activity's layout has no toast container. */
    var quanolioToastManager: QuanolioToastManager?

    /** Builds the toast manager on the toast container of [context]'s layout. */
    fun setupQuanolioToastManager(context: AppCompatActivity)
}
