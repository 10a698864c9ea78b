/*
 * Puts a 16 dp spacer above a WalletButtonFragment, which is hosted in Compose through
 * ReusableFragmentComponent with the caller's FragmentManager and a constant tag.
 */
package it.quanolio.shopping.ui.home.check_in.actions.modal.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager

import it.quanolio.shopping.ui.rewards.wallet.WalletButtonFragment

@Composable
fun ActionsModalWallet(
    fragmentManager: FragmentManager,
    modifier: Modifier = Modifier
) {
    // The spacer does not use modifier, so the caller's modifier reaches only the fragment host.
    Spacer(Modifier.height(16.dp))

    // A new WalletButtonFragment is constructed on each call of this composable.
    ReusableFragmentComponent(
        fragment = WalletButtonFragment(),
        fragmentManager = fragmentManager,
        tag = "ActionsModalWalletTag",
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    )
}
