package it.quanolio.shopping.ui.base

import android.os.Bundle
import com.hannesdorfmann.mosby.mvp.MvpView
import com.mateuszkoslacz.moviper.base.view.activity.autoinject.passive.ViperAiPassiveActivity
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.IQuanolioToastActivity
import it.quanolio.shopping.ui.QuanolioToastActivity

/**
 * A VIPER activity that shows in-app toasts in the `quanolio_toast_container` RelativeLayout of
 * its layout.
 */
abstract class BaseViperAiPassiveActivity<ViewType : MvpView> : ViperAiPassiveActivity<ViewType>(),
    IQuanolioToastActivity by QuanolioToastActivity(R.id.quanolio_toast_container) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view is set by the base, so the toast container can be found afterwards.
        super.onCreate(savedInstanceState)
        setupQuanolioToastManager(this)
    }
}
