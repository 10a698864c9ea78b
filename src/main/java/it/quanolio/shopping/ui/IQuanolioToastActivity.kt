package it.quanolio.shopping.ui

import androidx.appcompat.app.AppCompatActivity
import it.quanolio.shopping.util.widgets.emplatetoast.QuanolioToastManager

/**
 * An activity that shows in-app toasts; fragments reach the manager through their activity.
 */
interface IQuanolioToastActivity {

    var quanolioToastManager: QuanolioToastManager?

    fun setupQuanolioToastManager(context: AppCompatActivity)
}
