/*
 * Hosts the auth screen as Compose content; the constructor's screen type reaches the view model
 * through Koin, and lifecycle pause and resume reach it as events.
 */
package it.quanolio.shopping.ui.signup.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import it.quanolio.shopping.ui.base.topbar.hideToolbar
import it.quanolio.shopping.ui.composables.theme.QuanolioTheme
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AuthFragment(authScreenType: AuthScreenType = AuthScreenType.Loyalty) : Fragment() {

    /**
     * Lazy: Koin supplies the view model, built with the screen type, on first access in
     * onCreateView.
     */
    private val viewModel: AuthViewModel by viewModel { parametersOf(authScreenType) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            QuanolioTheme {
                AuthComposable(viewModel)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.onViewEvent(AuthUiEvent.OnPause)
    }

    /**
     * Hides the toolbar only when the host is an AppCompatActivity; otherwise the cast yields null
     * and nothing happens.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onViewEvent(AuthUiEvent.OnResume)
        (activity as? AppCompatActivity)?.hideToolbar()
    }
}
