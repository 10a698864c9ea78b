/*
 * Renders the sign-in entry screen and acts on its navigation. AuthComposable collects the view
 * model's uiState and passes it to the stateless AuthComposableContent. That content sends clicks
 * back to the view model as AuthUiEvents. The view model answers with AuthDestinations, which the
 * navigation observer turns into activity starts, the email bottom sheet, the consent dialog or a
 * custom login module. For the terms step, the chosen method is kept in remembered state before
 * the consent activity is launched, so the result callback can report acceptance for that same
 * method.
 */
package it.quanolio.shopping.ui.signup.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.auth.AuthMethod
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.ui.appIntro.followcategory.FollowCategoriesActivity
import it.quanolio.shopping.ui.composables.common.CloseButton
import it.quanolio.shopping.ui.composables.common.QuanolioButton
import it.quanolio.shopping.ui.composables.common.QuanolioButtonState
import it.quanolio.shopping.ui.consent.ConsentDialogActivity
import it.quanolio.shopping.ui.navigation.observeNavigationEvents
import it.quanolio.shopping.ui.signup.holder.SignInSignUpActivity

@Composable
fun AuthComposable(
    viewModel: AuthViewModel
) {
    val context = LocalContext.current

    // The sheet is built only when the EmailBottomSheet destination first calls show(). Its two
    // callbacks send the email sign-in and sign-up button events back to the view model, which
    // then emits the EmailSignIn or EmailSignUp destinations handled below.
    val emailBottomSheet by lazy {
        EmailBottomSheet(
            context,
            { viewModel.onViewEvent(AuthUiEvent.ButtonClicked(AuthMethod.EmailSignIn)) },
            { viewModel.onViewEvent(AuthUiEvent.ButtonClicked(AuthMethod.EmailSignUp)) }
        )
    }

    // Remembered state that carries the method from the TermsDialog branch to the result callback; the
    // result is ignored while it is null.
    var authMethod: AuthMethod? by remember { mutableStateOf(null) }
    // Only RESULT_OK counts as acceptance. A cancelled or other result code is dropped and no
    // event is sent.
    val dialogLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK)
            // If authMethod was never set by the TermsDialog branch, the result is ignored even
            // when the user accepted.
            authMethod?.let { e -> viewModel.onViewEvent(AuthUiEvent.TermsDialogAccepted(e)) }
    }

    val uiState by viewModel.uiState.collectAsState()
    // onCloseClicked bypasses the view model and finishes the hosting activity directly.
    AuthComposableContent(
        state = uiState,
        onSkipClicked = { viewModel.onViewEvent(AuthUiEvent.SkipClicked) },
        onButtonClicked = { viewModel.onViewEvent(it) },
        onCloseClicked = { context.finishAuth() }
    )

    LocalLifecycleOwner.current.observeNavigationEvents(viewModel) { navigation ->
        when (navigation) {
            is AuthDestinations.MainDestination -> context.run {
                startActivity(Intent(this, MainActivity::class.java).apply {
                    // The key "SELECT_STARTING_TAB" is how MainActivity receives the tab chosen by
                    // the view model.
                    putExtra("SELECT_STARTING_TAB", navigation.startingTab)
                })
                // Finishing after startActivity removes the auth screen from the back stack, so
                // Back from the new screen does not return here.
                finishAuth()
            }
            AuthDestinations.FollowCategories -> context.run {
                startActivity(Intent(this, FollowCategoriesActivity::class.java))
                finishAuth()
            }
            AuthDestinations.EmailBottomSheet -> emailBottomSheet.show()
            // The mode strings "signIn" and "signUp" choose which form SignInSignUpActivity opens
            // with.
            AuthDestinations.EmailSignIn -> context.startActivity(SignInSignUpActivity.newIntent(context, "signIn"))
            AuthDestinations.EmailSignUp -> context.startActivity(SignInSignUpActivity.newIntent(context, "signUp"))
            is AuthDestinations.TermsDialog -> {
                // This must be assigned before launch. The result callback reads it when the
                // consent activity returns.
                authMethod = navigation.method
                dialogLauncher.launch(ConsentDialogActivity.newInstance(navigation.info, context))
            }
            is AuthDestinations.CustomDestination -> navigation.customAuth.startLoginModule(context)
        }
    }
}

@Composable
private fun AuthComposableContent(
    state: AuthState,
    onSkipClicked: (Int) -> Unit,
    onButtonClicked: (AuthUiEvent) -> Unit,
    onCloseClicked: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .paint(
                painter = rememberDrawablePainter(state.signInConfig.background),
                contentScale = ContentScale.Crop
            )
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This spacer has the same weight as the one after the buttons. Together they split the
        // free height equally, placing the title, message and buttons midway between the top and
        // the skip link.
        Spacer(Modifier.weight(1f))

        Text(
            text = state.title,
            color = Color(state.signInConfig.plainTextColor),
            fontSize = 32.sp,
            fontWeight = FontWeight.W700
        )

        Spacer(Modifier.height(16.dp))

        Text(
            text = stringResource(id = R.string.sign_in_screen_message),
            color = Color(state.signInConfig.plainTextColor),
            fontSize = 15.sp,
            fontWeight = FontWeight.W400
        )

        // Each configured button gets a 16dp gap above it. An empty list shows only the title and
        // message. Each click forwards that button's own onClickEvent.
        state.buttons.forEach {
            Spacer(modifier = Modifier.height(16.dp))

            QuanolioButton(
                config = QuanolioButtonState.Enabled(
                    text = it.text,
                    textColor = it.textColor,
                    backgroundBrush = SolidColor(it.backgroundColor),
                    onClick = { onButtonClicked(it.onClickEvent) }
                ),
                modifier = Modifier.fillMaxWidth()
            )
        }

        Spacer(Modifier.weight(1f))

        // When skip is false, the column ends with the 16dp bottom spacer alone.
        if (state.skip) {
            val skipString = AnnotatedString(stringResource(id = R.string.skip))
            ClickableText(
                text = skipString,
                onClick = onSkipClicked,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = TextStyle(
                    color = Color(state.signInConfig.actionTextColor),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W700
                )
            )
        }

        Spacer(Modifier.height(16.dp))
    }

    // The Box is a full-size sibling emitted after the Column. Inside 22dp padding, align(TopEnd)
    // on the button overrides the Box's TopStart default, putting the close control in the
    // top-right corner.
    if (state.close)
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(22.dp),
            contentAlignment = Alignment.TopStart
        ) {
            CloseButton(Modifier.align(Alignment.TopEnd), onCloseClicked)
        }
}

//region Helpers
private fun Context.finishAuth() =
    (this as? Activity)?.finish()
//endregion
