/*
 * The voucher routing adds nothing to the generic details routing except the contract type.
 */
package it.quanolio.shopping.ui.vouchers.details

import android.app.Activity
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsRouting

class VoucherDetailsRouting : ViperDetailsRouting<Activity>(), VoucherDetailsContract.Routing
