/*
 * Shows a wallet button whose label follows the view model's voucher-count text and whose taps
 * open the voucher list. Clicks go to WalletButtonViewModel. The fragment handles the Wallet
 * navigation event that the view model emits by starting VoucherListActivity.
 */
package it.quanolio.shopping.ui.rewards.wallet

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.navigation.observeNavigationEvents
import it.quanolio.shopping.ui.vouchers.list.VoucherListActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class WalletButtonFragment : Fragment(R.layout.fragment_wallet_button) {

    private val viewModel: WalletButtonViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeNavigationEvents(viewModel) {
            when (it) {
                // A detached fragment has a null context, so the safe call skips the launch
                // instead of crashing.
                Wallet -> context?.startActivity(Intent(context, VoucherListActivity::class.java))
                else -> {
                }
            }
        }

        // Tied to viewLifecycleOwner so updates stop when the view is destroyed, even if the
        // fragment survives.
        viewModel.availableVouchersText.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.wallet_items_count).text = it
        }

        view.setOnClickListener { viewModel.onButtonClick() }
    }
}
