/*
 * Opens the voucher details activity and passes the selected id and the ids to load as Intent
 * extras.
 */
package it.quanolio.shopping.ui.vouchers.list

import android.app.Activity
import android.content.Intent
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.ui.vouchers.details.VoucherDetailsActivity

class VoucherListRouting : BaseRxRouting<Activity>(), VoucherListContract.Routing {

    override fun goToVoucherDetail(objectId: Int, idsToLoad: IntArray){
        // With no related context the method returns before building the Intent, so nothing
        // starts.
        val intent = Intent(relatedContext ?: return, VoucherDetailsActivity::class.java)
        intent.putExtra("selectedObjectId", objectId)
        intent.putExtra("detailsObjectsIds", idsToLoad)
        // This flag keeps the details activity out of the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        relatedContext?.startActivity(intent)
    }

}
