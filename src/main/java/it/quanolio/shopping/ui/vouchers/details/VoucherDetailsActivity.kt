/*
 * Voucher details screen built on the generic details activity. It supplies the voucher presenter
 * and content fragment, and gives no middle button label.
 */
package it.quanolio.shopping.ui.vouchers.details

import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsActivity
import it.quanolio.shopping.ui.home.DetailsContentFragment
import it.quanolio.shopping.ui.vouchers.details.content.VoucherDetailsContentFragment
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter

class VoucherDetailsActivity :
    ViperDetailsActivity<VoucherDetailsContract.View, VoucherDetails>(),
    VoucherDetailsContract.View {
    override fun createPresenter(): ViperPresenter<VoucherDetailsContract.View> = VoucherDetailsPresenter()

    override fun createContentFragment(): DetailsContentFragment<VoucherDetails> = VoucherDetailsContentFragment()
    /**
     * A null label fits the interactor, whose shouldShowMiddleButton always returns false.
     */
    override fun getMiddleButtonText(): String? = null
}
