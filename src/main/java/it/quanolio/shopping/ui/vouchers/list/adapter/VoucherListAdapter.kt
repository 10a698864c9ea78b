/*
 * Shows a fixed list of vouchers in a RecyclerView, inflating one voucher_list_item per row and
 * filling its VoucherView with a full config built from the voucher. A tap on a row calls the
 * supplied listener with that voucher's string id. The size and the contents come straight from
 * dataSet, so the adapter never holds a separate copy of the rows.
 */
package it.quanolio.shopping.ui.vouchers.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.guest.Voucher
import it.quanolio.shopping.util.widgets.voucher.VoucherView

class VoucherListAdapter(private val dataSet: List<Voucher>,
                         private val clickListener: (voucherId: String) -> Unit) :
    RecyclerView.Adapter<VoucherListAdapter.ViewHolder>() {

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The position indexes dataSet directly, so it must stay below getItemCount.
        val item = dataSet[position]
        // Icon, type, name, time, location and expiry are all taken from the same voucher, so
        // every row uses the full layout variant.
        viewHolder.bind(VoucherView.Config.Full(
            item.iconDrawable,
            VoucherView.RightConfig(
                item.type,
                item.name,
                item.time,
                item.location,
                item.expires
            )
        )) { clickListener(item.id) }
    }

    /**
     * Create ViewHolder item for voucher list.
     * @param viewGroup used for specify the parent of the view to inflate.
     * @param viewType not involved.
     * @return a new instance of the ViewHolder.
     * **/
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        val v = layoutInflater.inflate(
            R.layout.voucher_list_item,
            viewGroup,
            false)
        return ViewHolder(v)
    }

    /**
     * @return the size of voucher list.
     * **/
    override fun getItemCount(): Int = dataSet.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(config: VoucherView.Config, voucherClickListener: () -> Unit) {
            itemView
                .findViewById<VoucherView>(R.id.voucher_item)
                .configVoucher(config)
            // The click listener is replaced on every bind, so a recycled row reports the voucher
            // it was bound to last.
            itemView.setOnClickListener{ voucherClickListener() }
        }
    }
}
