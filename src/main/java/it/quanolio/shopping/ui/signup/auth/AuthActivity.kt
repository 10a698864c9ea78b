/*
 * Hosts the sign-in flow in Compose. The launching intent carries an AuthScreenType, which is read
 * lazily, falls back to Welcome and is passed to the Koin-built AuthViewModel. onCreate picks
 * edge-to-edge layout from that type, and pause and resume are forwarded to the view model as
 * events. Every resume closes the activity with RESULT_OK once AuthFacade reports a login.
 */
package it.quanolio.shopping.ui.signup.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.ui.composables.appbar.setContentFullScreen
import it.quanolio.shopping.ui.composables.theme.QuanolioTheme
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AuthActivity : AppCompatActivity() {

    companion object {

        private const val SERIALIZED_AUTH_SCREEN_TYPE = "serialized_auth_screen_type"

        /**
         * Stores the type as a Parcelable extra, which authScreenType reads back under the same
         * key.
         */
        fun createIntent(context: Context, type: AuthScreenType): Intent =
            Intent(context, AuthActivity::class.java).putExtra(
                SERIALIZED_AUTH_SCREEN_TYPE,
                type,
            )
    }

    private val authScreenType: AuthScreenType by lazy {
        val serializableAuthScreenType =
            IntentCompat.getParcelableExtra(
                intent,
                SERIALIZED_AUTH_SCREEN_TYPE,
                AuthScreenType::class.java
            )

        serializableAuthScreenType ?: AuthScreenType.Welcome
    }

    internal val viewModel: AuthViewModel by viewModel {
        parametersOf(authScreenType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // InContext screens are laid out without edge-to-edge, while every other type draws full
        // screen.
        setContentFullScreen(
            activity = this,
            edgeToEdge = authScreenType !is AuthScreenType.InContext
        ) {
            QuanolioTheme {
                AuthComposable(viewModel = viewModel)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.onViewEvent(AuthUiEvent.OnPause)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onViewEvent(AuthUiEvent.OnResume)
        if (AuthFacade.isLoggedIn()) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
