/*
 * Koin bindings for the voucher page: the redeem use case, built with the MAIN and IO schedulers,
 * and the page's view model that receives it.
 */
package it.quanolio.shopping.ui.vouchers.details.content

import it.quanolio.shopping.domain.voucher.IRedeemVoucherUseCase
import it.quanolio.shopping.domain.voucher.RedeemVoucherUseCase
import it.quanolio.shopping.util.RxSchedulerType
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val voucherModule = module {
    // A factory builds a new use case for each request, so each view model gets its own.
    factory<IRedeemVoucherUseCase> {
        RedeemVoucherUseCase(
            mainScheduler = get(named(RxSchedulerType.MAIN)),
            ioScheduler = get(named(RxSchedulerType.IO)),
            consumerApi = get(),
            guestRepository = get(),
        )
    }

    viewModel {
        VoucherDetailsContentViewModel(
            redeemVoucher = get(),
            getString = get(),
        )
    }
}
