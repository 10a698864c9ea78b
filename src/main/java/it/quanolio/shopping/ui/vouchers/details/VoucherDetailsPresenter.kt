/*
 * Specialises the generic details presenter for vouchers: the pager logic lives in
 * ViperDetailsPresenter, and this class only supplies the interactor and routing from
 * VoucherDetailsContract.Module.
 */
package it.quanolio.shopping.ui.vouchers.details

import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsPresenter

class VoucherDetailsPresenter :
    ViperDetailsPresenter<VoucherDetails, VoucherDetailsContract.View, VoucherDetailsContract.Interactor, VoucherDetailsContract.Routing>() {

    override fun createInteractor(): VoucherDetailsContract.Interactor = VoucherDetailsContract.Module.interactor()

    override fun createRouting(): VoucherDetailsContract.Routing = VoucherDetailsContract.Module.routing()
}
