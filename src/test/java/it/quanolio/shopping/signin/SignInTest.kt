package it.quanolio.shopping.signin

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.facebook.AccessToken
import com.facebook.login.LoginResult
import io.reactivex.Single
import it.quanolio.shopping.AppTest
import it.quanolio.shopping.R
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import it.quanolio.shopping.factory.strategies.bottomnavigation.NavItems
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.manager.storage.IStorageManager
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.ui.FullScreenLoadingSpinner
import it.quanolio.shopping.ui.consent.ConsentDialogActivity
import it.quanolio.shopping.ui.demographics.view.activity.DemographicsActivity
import it.quanolio.shopping.ui.signup.WebViewForgotPassword
import it.quanolio.shopping.ui.signup.activedirectory.ADLoginConfig
import it.quanolio.shopping.ui.signup.activedirectory.ADSessionRequest
import it.quanolio.shopping.ui.signup.activedirectory.AdAuthServiceFacade
import it.quanolio.shopping.ui.signup.activedirectory.IAdAuthServiceFacade
import it.quanolio.shopping.ui.signup.activedirectory.adLoginModule
import it.quanolio.shopping.ui.signup.activedirectory.viper.ADLoginActivity
import it.quanolio.shopping.ui.signup.auth.AuthActivity
import it.quanolio.shopping.ui.signup.auth.AuthScreenType
import it.quanolio.shopping.ui.signup.auth.AuthUiEvent
import it.quanolio.shopping.ui.signup.facebook.FacebookLoginActivity
import it.quanolio.shopping.ui.signup.holder.SignInSignUpActivity
import it.quanolio.shopping.util.L10n
import it.quanolio.shopping.util.events.AnalyticsEvent
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationServiceConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.time.Duration

/** Jobs C1-C8 and L6: the sign-in chooser, consent, e-mail, Facebook and directory logins, logout, sign-up bonus. */
class SignInTest : AppTest() {


    private fun form(key: String) = launch(SignInSignUpActivity::class.java, SignInSignUpActivity.newIntent(app, key))

    /** Types [values] into the fields [ids] of the form's current step, then presses next. */
    private fun fillIn(form: SignInSignUpActivity, vararg fields: Pair<Int, String>) {
        fields.forEach { (id, value) -> waitFor { form.findViewById<EditText>(id) }.setText(value) }
        form.findViewById<View>(R.id.sign_in_sign_up_next).performClick()
    }

    /** The message of the AppCompat alert on screen. */
    private fun dialogMessage(): String = waitFor {
        (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing }
            ?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }

    private fun alertMessage() = waitFor { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } }
        .let { shadowOf(it).message.toString() }

    @Test // C1
    fun theWelcomeScreenOffersTheStrategysButtonAndSkipOpensMain() {
        startApp()
        val auth = launch(AuthActivity::class.java, AuthActivity.createIntent(app, AuthScreenType.Welcome))
        val state = auth.viewModel.uiState.value

        assertEquals(listOf(L10n(R.string.continue_with_email)), state.buttons.map { it.text })
        assertTrue(state.skip && !state.close)
        auth.viewModel.onViewEvent(AuthUiEvent.SkipClicked)

        val main = nextScreen(auth)
        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertEquals(NavItems.SHOPS.id, main.getIntExtra("SELECT_STARTING_TAB", -1))
    }

    @Test // C1 + C2: the directory button asks for the terms first; accepted → the directory login
    fun theDirectoryButtonOpensTheTermsThenTheDirectoryLogin() {
        startApp()
        val auth = launch(AuthActivity::class.java, AuthActivity.createIntent(app, AuthScreenType.Welcome))

        auth.viewModel.onViewEvent(auth.viewModel.uiState.value.buttons.single().onClickEvent)
        val terms = waitFor { shadowOf(auth).nextStartedActivityForResult }
        assertEquals(ConsentDialogActivity::class.java.name, terms.intent.component?.className)
        shadowOf(auth).receiveResult(terms.intent, Activity.RESULT_OK, Intent())

        assertEquals(ADLoginActivity::class.java.name, nextScreen(auth).component?.className)
    }

    @Test // C2 / L6
    fun consentTogglesAreStoredAndAcceptAnswersOk() {
        startApp()
        val info = inject<IOrganizationRepository>().organization.consentDialogInfo
        val consent = launch(ConsentDialogActivity::class.java, ConsentDialogActivity.newInstance(info, app))
        val toggles = consent.viewModel.uiState.value.consentDialogInfo.toggles

        consent.viewModel.onToggleSwitched(toggles[2], 2, true) // DATA_SHARING
        consent.viewModel.acceptClicked()

        waitFor { consent.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(consent).resultCode)
        val storage = inject<IStorageManager>()
        assertEquals(listOf(false, true, false), listOf("NEWSLETTER_CONSENT", "OPT_IN_PREF", "PROFILING_CONSENT").map { storage.getBooleanOrNull(it) })
    }

    @Test // C2: the required toggle gates accept; cancel stores nothing
    fun withoutTheRequiredToggleAcceptIsOffAndCancelStoresNothing() {
        startApp()
        val info = inject<IOrganizationRepository>().organization.consentDialogInfo
        val consent = launch(ConsentDialogActivity::class.java, ConsentDialogActivity.newInstance(info, app))

        consent.viewModel.onToggleSwitched(consent.viewModel.uiState.value.consentDialogInfo.toggles[0], 0, false)
        assertFalse(consent.viewModel.uiState.value.acceptButtonActive)
        consent.viewModel.cancelClicked()

        waitFor { consent.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(consent).resultCode)
        assertNull(inject<IStorageManager>().getBooleanOrNull("OPT_IN_PREF"))
    }

    @Test // C3: sign-in with the right password (the sign-in asks for every profile field left empty); the account
    // keeps the shops it follows and gains the one followed on the phone before
    fun theRightPasswordSignsInAndAsksForTheEmptyProfileFields() {
        startApp()
        val shops = inject<IShopSubscriptionsManager>()
        shops.followShop(3, AnalyticsEvent.ScreenEnum.SHOPS)
        val form = form("signIn")

        fillIn(form, R.id.email_login_email to "demo@example.com", R.id.email_login_password to "password123")

        assertEquals(DemographicsActivity::class.java.name, nextScreen(form).component?.className)
        assertTrue(AuthFacade.isLoggedIn())
        assertEquals("demo@example.com", inject<IGuestRepository>().localGuest?.email)
        waitFor { shops.getSubscribedShops().takeIf { it.size == 3 } }
        assertEquals(setOf(1, 2, 3), demo.subscriptions)
    }

    @Test // C3: a recreated form keeps its steps, so its pages still answer the next button
    fun theSignInFormStillSignsInAfterTheScreenIsRecreated() {
        startApp()
        val screen = Robolectric.buildActivity(SignInSignUpActivity::class.java, SignInSignUpActivity.newIntent(app, "signIn")).setup()
        waitFor { screen.get().findViewById<EditText>(R.id.email_login_email) }
        val form = screen.recreate().get()

        fillIn(form, R.id.email_login_email to "demo@example.com", R.id.email_login_password to "password123")

        assertEquals(DemographicsActivity::class.java.name, nextScreen(form).component?.className)
    }

    @Test // C3: a wrong password is refused with the server's message; a malformed e-mail never leaves
    fun aWrongPasswordShowsTheErrorAndABadEmailIsFlagged() {
        startApp()
        val form = form("signIn")

        fillIn(form, R.id.email_login_email to "demo@example.com", R.id.email_login_password to "wrong-password")
        assertEquals("The e-mail or the password is wrong.", alertMessage())
        fillIn(form, R.id.email_login_email to "not-an-email", R.id.email_login_password to "password123")

        assertEquals(app.getString(R.string.invalid_email), form.findViewById<EditText>(R.id.email_login_email).error)
        assertFalse(AuthFacade.isLoggedIn())
    }

    @Test // C3: sign-up creates the guest on the server, signs in, then asks for the demographics
    fun signUpCreatesTheGuestAndSignsIn() {
        startApp()
        val form = form("signUp")

        fillIn(form, R.id.email_sign_up_email to "luca@example.com", R.id.email_sign_up_password to "password123",
            R.id.email_sign_up_repeat_password to "password123")

        assertEquals(DemographicsActivity::class.java.name, nextScreen(form).component?.className)
        assertTrue(server.state.guests.values.any { it.email == "luca@example.com" })
        assertTrue(AuthFacade.isLoggedIn())
    }

    @Test // C3: a taken e-mail is refused by the server; mismatched passwords never leave
    fun signUpRefusesATakenEmailAndMismatchedPasswords() {
        startApp()
        val form = form("signUp")

        fillIn(form, R.id.email_sign_up_email to "demo@example.com", R.id.email_sign_up_password to "password123",
            R.id.email_sign_up_repeat_password to "password123")
        assertEquals("An account with this e-mail already exists.", alertMessage())
        fillIn(form, R.id.email_sign_up_email to "luca@example.com", R.id.email_sign_up_repeat_password to "password124")

        assertEquals(app.getString(R.string.passwords_dont_match), form.findViewById<EditText>(R.id.email_sign_up_repeat_password).error)
        assertFalse(server.state.guests.values.any { it.email == "luca@example.com" })
    }

    @Test // C4: from the token Facebook hands back to the session (then the empty profile fields)
    fun aFacebookTokenSignsInThroughTheServer() {
        startApp()
        // The Facebook SDK's own activity, which its manifest brings along on a device
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, "com.facebook.FacebookActivity"))
        val facebook = launch(FacebookLoginActivity::class.java)
        while (shadowOf(app).nextStartedActivity != null) Unit // the SDK's own login screen
        val token = AccessToken("demo-facebook-token", "app", "user", listOf("email"), null, null, null, null, null, null)

        facebook.onSuccess(LoginResult(token, null, setOf("email"), emptySet()))
        val next = nextScreen(facebook)
        assertEquals("Facebook", next.getStringExtra("coming_from"))
        val form = launch(SignInSignUpActivity::class.java, next)

        assertEquals(DemographicsActivity::class.java.name, nextScreen(form).component?.className)
        assertTrue(AuthFacade.isLoggedIn())
    }

    @Test // C5: from the directory's token exchange on (then the empty profile fields)
    fun theDirectoryTokenOpensASession() {
        startApp()
        val ad = directoryLogin("demo-ad-id-token")

        assertEquals(DemographicsActivity::class.java.name, nextScreen(ad).component?.className)
        assertTrue(AuthFacade.isLoggedIn())
    }

    @Test // C5: an account the mall does not know → the error dialog, no session
    fun anUnknownDirectoryAccountIsRefused() {
        startApp()
        val ad = directoryLogin("someone-else")

        assertEquals("This account is not known to the mall.", dialogMessage())
        assertFalse(AuthFacade.isLoggedIn())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the spinner's delay
        assertTrue(ad.supportFragmentManager.fragments.none { it is FullScreenLoadingSpinner })
    }

    @After
    fun restoreDirectory() {
        adLoginModule.single<IAdAuthServiceFacade> { AdAuthServiceFacade() }
    }

    /** ADLoginActivity as ADB2CAuth opens it, with a stand-in directory answering [idToken]. */
    private fun directoryLogin(idToken: String): ADLoginActivity {
        val config = AuthorizationServiceConfiguration(Uri.parse("https://directory.test/authorize"), Uri.parse("https://directory.test/token"))
        adLoginModule.single<IAdAuthServiceFacade> {
            object : IAdAuthServiceFacade {
                override fun getAuthConfig(flow: ADLoginConfig.Flow) = Single.just(config)
                override fun authorizationRequestIntent(activity: Activity?, serviceConfiguration: AuthorizationServiceConfiguration) =
                    activity!!.startActivityForResult(Intent("directory.authorize"), ADLoginConfig.RC_AUTH)
                override fun performTokenRequest(response: AuthorizationResponse) =
                    Single.just(ADSessionRequest(authToken = "access", idToken = idToken, refreshToken = "refresh"))
            }
        }
        val ad = launch(ADLoginActivity::class.java, Intent(app, ADLoginActivity::class.java))
        // The directory is opened off the main thread, and each screen opened is recorded for a result too (the
        // splash's among them): the directory's own request and page are waited for.
        val request = waitFor { shadowOf(ad).nextStartedActivityForResult?.takeIf { it.requestCode == ADLoginConfig.RC_AUTH } }
        waitFor { shadowOf(ad).nextStartedActivity } // the directory's page, opened for the result above
        val authorization = AuthorizationRequest.Builder(config, ADLoginConfig.MY_CLIENT_ID, "code", Uri.parse(ADLoginConfig.MY_REDIRECT_URI)).build()
        val response = AuthorizationResponse.Builder(authorization).setAuthorizationCode("code").build()
        shadowOf(ad).receiveResult(request.intent, Activity.RESULT_OK, response.toIntent())
        return ad
    }

    @Test // C6
    fun forgotPasswordLoadsTheServersPasswordPage() {
        startApp()
        val form = form("signIn")

        waitFor { form.findViewById<View>(R.id.email_forgot_password_button) }.performClick()
        val page = launch(WebViewForgotPassword::class.java, nextScreen(form))

        val url = shadowOf(page.findViewById<WebView>(R.id.wvForgotPassword)).lastLoadedUrl
        assertEquals(app.getString(R.string.QUANOLIO_BASE_URL) + "password", url)
        assertTrue(URL(url).readText().contains("Forgot your password?")) // the page the WebView shows
    }

    @Test // C7: logout → a new anonymous guest, no session, Main restarted
    fun loggingOutLeavesANewAnonymousGuestAndNoSession() {
        startSignedIn()

        inject<IAuthFacadeAdapter>().logOutAndRestart(false) {}

        assertEquals(MainActivity::class.java.name, waitFor { shadowOf(app).nextStartedActivity }.component?.className)
        assertFalse(AuthFacade.isLoggedIn())
        assertTrue(server.state.sessions.isEmpty())
        assertNotEquals(1, inject<IGuestRepository>().localGuest?.id)
    }

    @Test // C7: a 401 on a request with a session signs out and restarts Main with got_signed_out
    fun anEndedSessionSignsOutAndMainSaysSo() {
        startSignedIn()
        synchronized(server.state) { server.state.sessions.clear() }

        inject<IGuestRepository>().refreshGuest().subscribe({}, {})
        val restart = waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.hasExtra("got_signed_out") } }
        assertTrue(restart.getBooleanExtra("got_signed_out", false))
        launch(MainActivity::class.java, restart)

        assertEquals(app.getString(R.string.error_token_refresh_body), dialogMessage())
        assertFalse(AuthFacade.isLoggedIn())
    }

    @Test // C8: Home pays the sign-up points of a new member once
    fun theSignUpBonusIsPaidOnce() {
        synchronized(server.state) { server.state.signUp("new.guest@example.com", "password123") }
        startSignedIn("new.guest@example.com", "password123")

        launch(MainActivity::class.java)
        assertTrue(dialogMessage().contains("joining"))
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        launch(MainActivity::class.java)

        val guest = server.state.guests.values.single { it.email == "new.guest@example.com" }
        assertEquals(50, guest.balance)
    }
}
