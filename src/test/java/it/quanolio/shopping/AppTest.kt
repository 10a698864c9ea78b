package it.quanolio.shopping

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebResourceRequest
import android.widget.TextView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.facebook.FacebookSdk
import com.squareup.picasso.Picasso
import it.quanolio.shopping.api.model.auth.EmailLoginBundle
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.domain.guest.ILoginUseCase
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.ui.splash.SplashActivity
import it.quanolio.shopping.util.SharedPrefs
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import server.QuanolioServer
import java.net.URI
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The app as it starts: QuanolioApplication (from the manifest) builds the whole Koin graph and
 * talks to the stand-in backend at R.string.QUANOLIO_BASE_URL (this machine).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    protected lateinit var server: QuanolioServer

    protected val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    /** The seed's demo guest, as the server holds her. */
    protected val demo get() = server.state.guests.getValue(1)

    @Before
    fun startServer() {
        // Compose's main dispatcher is one for the whole process. A test that ended while it waited for its own
        // post lost that post when Robolectric cleared the looper, and the dispatcher would wait for it for good:
        // no later state change would recompose. As no earlier screen is left (stopServer), it posts again.
        val compose = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch").forEach {
            AndroidUiDispatcher::class.java.getDeclaredField(it).apply { isAccessible = true }.setBoolean(compose, false)
        }
        compose.dispatch(EmptyCoroutineContext, Runnable {})
        server = QuanolioServer(URI(app.getString(R.string.QUANOLIO_BASE_URL)).port, "stubs/server/seed.json").start()
        // SharedPrefs keeps the first test application's preferences; each test starts a fresh install.
        SharedPrefs.setPrefsMock(PreferenceManager.getDefaultSharedPreferences(app))
        // On a device Facebook's and Picasso's providers start them before the app; Robolectric
        // runs no library providers. Picasso's instance outlives a test, so it is set once.
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(app)
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(app).build()) }
    }

    @After
    fun stopServer() {
        // A sign-out still running would reach the next test's server and session: the test ends once the app
        // runs no request and its main thread has nothing left to do.
        waitFor { Thread.getAllStackTraces().keys.none { it.name.startsWith("RxCachedThreadScheduler") && it.state == Thread.State.RUNNABLE }.takeIf { it } }
        // Robolectric leaves the test's windows on screen: taken off, as when the process ends, their compositions
        // (endless animations among them) stop instead of running on in later tests.
        WindowManagerGlobal.getInstance().run { while (windowViews.isNotEmpty()) removeView(windowViews.first(), true) }
        shadowOf(Looper.getMainLooper()).idle()
        stopKoin()
        forgetStrategies()
        server.stop()
    }

    protected inline fun <reified T : Any> inject(): T = GlobalContext.get().get()

    /** Runs the splash screen, which creates the anonymous guest, and gives the screen it opens. */
    protected fun startApp(): Intent {
        while (shadowOf(app).nextStartedActivity != null) Unit // screens opened before this start
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor { splash.isFinishing.takeIf { it } } // routed once the guest and the mall's organization are stored
        return waitFor { shadowOf(splash).nextStartedActivity }
    }

    /**
     * The launcher after the process has ended: the app's strategies, made once per process (the
     * upgrade decision with them), are made anew.
     */
    protected fun coldStart(): Intent {
        forgetStrategies()
        return startApp()
    }

    private fun forgetStrategies() =
        AppStrategiesFactory::class.java.getDeclaredField("created").apply { isAccessible = true }.set(null, null)

    /** Starts the app, then signs in as the seed's demo guest the way the e-mail login does. */
    protected fun startSignedIn(email: String = "demo@example.com", password: String = "password123") {
        startApp()
        AuthFacade.newSession(inject<ILoginUseCase>()(EmailLoginBundle(email, password, "")).blockingGet())
        inject<IGuestRepository>().refreshGuest().blockingGet()
    }

    protected fun <A : Activity> launch(type: Class<A>, intent: Intent? = null): A =
        Robolectric.buildActivity(type, intent ?: Intent(ApplicationProvider.getApplicationContext(), type)).setup().get()

    /** A request a web page makes for one of its parts at [url] (an image), not for the page itself. */
    protected fun subResource(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** The screen [activity] opened last, once it has opened one. */
    protected fun nextScreen(activity: Activity): Intent = waitFor { shadowOf(activity).nextStartedActivity }

    /** Every text under [view]. */
    protected fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Every text shown under [view], once a frame has been drawn. */
    protected fun shown(view: View): List<String> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        return texts(view)
    }

    /** Taps what shows [text] under [root], as a finger would (the nearest clickable view). */
    protected fun tap(root: View, text: String) {
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var target: View? = find(root) ?: throw AssertionError("No \"$text\" in ${texts(root)}")
        while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
        target!!.performClick()
    }

    /** The Compose nodes under [view] (there is no compose ui-test here), with their texts. */
    protected fun compose(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> generateSequence(listOf(view.semanticsOwner.unmergedRootSemanticsNode)) { level ->
            level.flatMap { it.children }.ifEmpty { null }
        }.flatten().toList()
        is ViewGroup -> (0 until view.childCount).flatMap { compose(view.getChildAt(it)) }
        else -> emptyList()
    }

    protected fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString()

    protected fun click(view: View, text: String) {
        val node = compose(view).first { text in it.text() }
        generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until [block] gives a value; the network runs on Rx's io threads. */
    protected fun <T> waitFor(timeoutMs: Long = 15_000, block: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // A paused choreographer (tests that hold endless animations back) draws only as the clock moves, and
            // the layout it owes holds back the messages posted after it: then each turn moves on a frame.
            shadowOf(Looper.getMainLooper()).run { if (ShadowChoreographer.isPaused()) idleFor(Duration.ofMillis(16)) else idle() }
            // Once [block] sees what a request set, that request is let finish: the server holds its state while it runs.
            runCatching(block).getOrNull()?.let { synchronized(server.state) {}; return it }
            Thread.sleep(20)
        }
        fail("Nothing happened within $timeoutMs ms")
        throw AssertionError()
    }
}
