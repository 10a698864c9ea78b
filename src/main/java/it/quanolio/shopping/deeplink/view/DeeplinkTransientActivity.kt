/*
 * Reads a DeepLink parcelable from the launch intent and hands it to the view model as a
 * DeepLinkLoaded event. The UI then follows the view model's LiveData state. It shows a centered
 * spinner while loading and an alert dialog whose button clicks go back to the view model as
 * events. Callers start it through newIntent, which writes the link under the key read back here.
 */
package it.quanolio.shopping.deeplink.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.os.BundleCompat
import com.google.gson.Gson
import it.quanolio.shopping.deeplink.DeepLink
import it.quanolio.shopping.deeplink.DeeplinkNewScreensNavigator
import it.quanolio.shopping.domain.shop.ShopDetailsNavigator
import it.quanolio.shopping.ui.composables.common.LoadingSpinner
import it.quanolio.shopping.ui.composables.dialog.StatefulAlertDialog
import it.quanolio.shopping.ui.composables.theme.QuanolioTheme
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Activity that hands the deeplink to its view model, which loads the target screen.
 */
class DeeplinkTransientActivity : ComponentActivity() {

    /**
     * Injected from Koin and used only to build the navigator.
     */
    private val gson: Gson by inject()

    /**
     * Built for this activity instance. The view model outlives a recreation, so onCreate hands it
     * the navigator of the current activity.
     */
    private val navigator by lazy {
        DeeplinkNewScreensNavigator(
            activity = this@DeeplinkTransientActivity,
            gson = gson,
            shopDetailsNavigator = ShopDetailsNavigator(this@DeeplinkTransientActivity)
        )
    }

    /**
     * Resolving the view model reads navigator, so the lazy navigator is built the first time this
     * property is accessed.
     */
    private val viewModel by viewModel<DeeplinkTransientViewModel> { parametersOf(navigator) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the event below, so any navigation that the event triggers uses this
        // instance's navigator.
        viewModel.navigator = navigator
        // Sent on every onCreate, including after a recreation. The link is null when the intent
        // does not carry it.
        viewModel.onViewEvent(DeeplinkTransientUiEvent.DeepLinkLoaded(getDeepLinkFromBundle()))

        setContent {
            QuanolioTheme {
                // observeAsState starts from null, so nothing is drawn until the LiveData holds a
                // state.
                viewModel.state.observeAsState().value?.let { state ->
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        if (state.isLoading) {
                            LoadingSpinner()
                        }

                        // Composed whenever a state exists; dialogState decides what, if anything,
                        // the dialog shows.
                        StatefulAlertDialog(dialogState = state.dialogState) { dialogType, buttonType ->
                            viewModel.onViewEvent(
                                DeeplinkTransientUiEvent.DialogButtonClicked(
                                    dialogType,
                                    buttonType
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when the intent has no extras or no DeepLink under the key. BundleCompat
     * performs the class-based lookup across API levels.
     */
    private fun getDeepLinkFromBundle(): DeepLink? = intent.extras?.let {
        BundleCompat.getParcelable(it, DEEP_LINK_KEY, DeepLink::class.java)
    }

    companion object {
        /**
         * Shared by newIntent and getDeepLinkFromBundle, so both sides read and write the same
         * extra.
         */
        private const val DEEP_LINK_KEY = "Deep_Link_Key"

        /**
         * Gets the correct [Intent] to start the [Activity].
         * @param startingActivity the activity to start this from
         * @param deepLink the deeplink to open
         * @return correct intent
         */
        fun newIntent(startingActivity: Activity, deepLink: DeepLink) = Intent(
            startingActivity,
            DeeplinkTransientActivity::class.java
        ).apply {
            putExtra(DEEP_LINK_KEY, deepLink)
        }
    }
}
