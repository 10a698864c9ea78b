/*
 * Runs the app's repositories and use cases over real HTTP against a QuanolioServer started for
 * each test. setUp builds a fresh Koin graph from the storage, cache, repository and events
 * modules, plus a module binding Gson, the URL provider and the two Retrofit APIs; tearDown stops
 * Koin and then the server. The tests sign up through IGuestRepository and sign in through
 * LoginUseCase and AuthFacade. They then compare what the app returns with what server.state
 * holds.
 */
package it.quanolio.shopping.api

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import io.sentry.android.okhttp.SentryOkHttpInterceptor
import it.quanolio.shopping.R
import it.quanolio.shopping.api.errors.NetworkError
import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.api.interceptors.AuthInterceptor
import it.quanolio.shopping.api.interceptors.ErrorBodyInterceptor
import it.quanolio.shopping.api.interceptors.HttpErrorInterceptor
import it.quanolio.shopping.api.interceptors.PlayIntegrityInterceptor
import it.quanolio.shopping.api.interceptors.SignOutInterceptor
import it.quanolio.shopping.api.model.auth.EmailLoginBundle
import it.quanolio.shopping.api.model.auth.SignUpCredentials
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.di.repositoryModule
import it.quanolio.shopping.domain.guest.LoginUseCase
import it.quanolio.shopping.domain.subscriptions.ShopSubscriptionsManager
import it.quanolio.shopping.manager.cache.cacheManagerModule
import it.quanolio.shopping.manager.storage.storageManagerModule
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.repository.IShopRepository
import it.quanolio.shopping.util.SharedPrefs
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.api.IEventsApi
import it.quanolio.shopping.util.events.eventsAdapterModule
import it.quanolio.shopping.util.resource.IResourceProvider
import it.quanolio.shopping.util.resource.ResourceProvider
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import server.QuanolioServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The app's network stack (Retrofit + Gson from [createRetrofit]/[createGson], OkHttp with the
 * app's interceptors) and its repositories against the stand-in backend, started in-process.
 * The backend URL is the one the app reads, R.string.QUANOLIO_BASE_URL through [UrlProvider], set
 * to the server's port.
 *
 * The client is put together with the interceptors createOkHttpClient (api/OkHttpClient.kt) adds,
 * in the same order, minus AppInfoInterceptor: the guest is known to the server by its session
 * (AuthInterceptor), as a signed-in guest is. A plain Application keeps QuanolioApplication from
 * starting the whole graph, so only the modules under test are started.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackendStackTest {

    /**
     * Replaced in every setUp, so no test sees guests created by another.
     */
    private lateinit var server: QuanolioServer

    @Before
    fun setUp() {
        // start() returns the server, so the chained call assigns the running instance; the seed
        // file fills its first state, such as the shops the follow test reads.
        server = QuanolioServer(0, "stubs/server/seed.json").start()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Initialised before Koin starts, ahead of anything resolved from the modules.
        SharedPrefs.init(app)
        // The wrapped application answers the base URL string with server.baseUrl and every other
        // lookup as usual.
        val settings = ServerSetting(app, server.baseUrl)
        startKoin {
            androidContext(app)
            modules(
                storageManagerModule,
                cacheManagerModule,
                repositoryModule,
                eventsAdapterModule,
                module {
                    single { createGson() }
                    single<IUrlProvider> { UrlProvider(settings) }
                    // A factory, so each lookup builds a new ResourceProvider over the plain
                    // application, whose strings are not overridden.
                    factory<IResourceProvider> { ResourceProvider(app) }
                    single {
                        val urls = get<IUrlProvider>()
                        // Both APIs share one Gson and a base URL made by plain concatenation of
                        // baseUrl and version, so any separator must already be in those two
                        // values.
                        apiRetrofit(get(), urls.baseUrl + urls.version).create(IQuanolioApi::class.java)
                    }
                    // Two unqualified singles can coexist because create returns a different
                    // interface type for each.
                    single {
                        val urls = get<IUrlProvider>()
                        apiRetrofit(get(), urls.baseUrl + urls.version).create(IEventsApi::class.java)
                    }
                },
            )
        }
    }

    @After
    fun tearDown() {
        // stopKoin clears the global context, so the next setUp can call startKoin without an
        // already-started error.
        stopKoin()
        server.stop()
    }

    @Test
    fun aSignedUpGuestIsCreatedOnTheServerAndReadBack() {
        val guests = koin<IGuestRepository>()

        // blockingGet waits for the HTTP round trip on the test thread, so the server has stored
        // the guest before the assertions run.
        val created = guests.createGuest(SignUpCredentials("anna@example.com", "secret-pass1")).blockingGet()
        assertEquals("anna@example.com", created.email)

        val readBack = signIn("anna@example.com", "secret-pass1")

        assertTrue(AuthFacade.isLoggedIn())
        assertEquals(created.id, readBack.id)
        assertEquals("anna@example.com", readBack.email)
        // The fetched guest equals the locally stored one, so refreshGuest also stores what it
        // fetched.
        assertEquals(readBack, guests.getLocalGuest())
        assertEquals("anna@example.com", server.state.guests[created.id]?.email)
    }

    @Test
    fun followingAShopChangesTheShopsTheServerHoldsForTheGuest() {
        koin<IGuestRepository>().createGuest(SignUpCredentials("bruno@example.com", "secret-pass2")).blockingGet()
        val guest = signIn("bruno@example.com", "secret-pass2")
        // The first shop of the seeded list is used, so the test needs no shop id of its own.
        val shop = koin<IShopRepository>().getShops().blockingGet().first()
        // Each of the five arguments is resolved from Koin by the parameter's type, through the
        // reified helper.
        val subscriptions = ShopSubscriptionsManager(koin(), koin(), koin(), koin(), koin())

        subscriptions.followShop(shop.id, AnalyticsEvent.ScreenEnum.SHOPS)
        val synced = CountDownLatch(1)
        // The sync reports completion only through its callback, so a latch turns it into a wait
        // limited to ten seconds.
        subscriptions.syncSubscriptions(forced = true) { synced.countDown() }

        assertTrue("the follow was not sent", synced.await(10, TimeUnit.SECONDS))
        assertTrue(subscriptions.isFollowed(shop.id))
        // Compared as sets, so order and duplicates in the server's list don't matter.
        assertEquals(setOf(shop.id), server.state.guests[guest.id]?.subscriptions?.toSet())
    }

    @Test
    fun aServerErrorReachesTheAppAsANetworkError() {
        val guests = koin<IGuestRepository>()
        guests.createGuest(SignUpCredentials("carla@example.com", "secret-pass3")).blockingGet()

        // try is an expression: the catch branch yields the NetworkError, and the unreachable
        // return after fail gives the try branch the type Nothing.
        val error: NetworkError = try {
            guests.createGuest(SignUpCredentials("carla@example.com", "another-pass")).blockingGet()
            fail("a second sign-up with the same e-mail was accepted")
            return
        } catch (e: HttpException) {
            // getNetworkError turns Retrofit's HttpException into the app's error model, whose
            // code, fields and message are checked below.
            e.getNetworkError()
        }

        assertEquals(422, error.httpCode)
        // The cast throws, and so fails the test, if the error is not a validation error.
        val validation = error.custom as NetworkError.Custom.Validation
        assertEquals(listOf("email"), validation.fields)
        assertEquals("An account with this e-mail already exists.", error.message)
    }

    /** The app's e-mail sign-in: the session is stored, then the guest is fetched with it. */
    private fun signIn(email: String, password: String): Guest {
        // The use case is called through its invoke operator and blocks until the session arrives.
        val session = LoginUseCase(koin())(EmailLoginBundle(email, password, "")).blockingGet()
        AuthFacade.newSession(session)
        return koin<IGuestRepository>().refreshGuest().blockingGet()
    }

    /**
     * The reified type lets each call leave the type to inference, as in the five bare koin()
     * arguments above.
     */
    private inline fun <reified T : Any> koin(): T = KoinJavaComponent.get(T::class.java)

    /** The interceptors of createOkHttpClient, in its order, and its read timeout. */
    private fun apiRetrofit(gson: Gson, baseUrl: String) = createRetrofit(
        okHttpClient = OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor())
            .addInterceptor(SignOutInterceptor())
            .addInterceptor(ErrorBodyInterceptor())
            .addInterceptor(HttpErrorInterceptor())
            .addInterceptor(SentryOkHttpInterceptor())
            .addInterceptor(PlayIntegrityInterceptor())
            .readTimeout(60, TimeUnit.SECONDS)
            .build(),
        gson = gson,
        baseUrl = baseUrl,
    )

    /** The app's resources, with QUANOLIO_BASE_URL set to the stand-in server. */
    private class ServerSetting(base: Context, private val baseUrl: String) : ContextWrapper(base) {
        // Built over the base context's assets, display metrics and configuration, so all other
        // lookups behave as the app's own resources.
        private val settings = object : Resources(base.assets, base.resources.displayMetrics, base.resources.configuration) {
            override fun getString(id: Int): String =
                if (id == R.string.QUANOLIO_BASE_URL) baseUrl else super.getString(id)
        }

        // Context.getString goes through getResources, so reading the string from this context
        // returns the server's URL.
        override fun getResources(): Resources = settings
    }
}
