/*
 * Starts the app process. It first sets up SharedPrefs and the static context, and stops there
 * when running under a unit test. Otherwise it initializes the beacon SDK, notification channels
 * and the Koin module graph. It then sets up the strategies, Realm migration and process-lifecycle
 * syncing, and the aggregate tracker. It also records whether Sentry reports a crash on the last
 * run. The class is its own activity lifecycle callback, forwarding resume and pause to the
 * tracker. It keeps one event Realm per thread, and closes them all in onTerminate.
 */
package it.quanolio.shopping

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.android.ext.android.get
import com.kontakt.sdk.android.common.KontaktSDK
import eu.davidea.flexibleadapter.FlexibleAdapter
import org.koin.core.module.Module
import io.realm.Realm
import io.sentry.Sentry
import it.quanolio.shopping.api.networkModule
import it.quanolio.shopping.api.parser.parsersModule
import it.quanolio.shopping.auth.authAdapterModule
import it.quanolio.shopping.di.actionTriggersModule
import it.quanolio.shopping.di.activitiesModule
import it.quanolio.shopping.di.cardsFactoryModule
import it.quanolio.shopping.di.commonUseCasesModule
import it.quanolio.shopping.di.competitionsModule
import it.quanolio.shopping.di.consentDialogModule
import it.quanolio.shopping.di.deeplinkModule
import it.quanolio.shopping.di.expandableListModule
import it.quanolio.shopping.di.filmsModule
import it.quanolio.shopping.di.gamesModule
import it.quanolio.shopping.di.postsModule
import it.quanolio.shopping.di.redemptionModule
import it.quanolio.shopping.di.repositoryModule
import it.quanolio.shopping.di.rewardsModule
import it.quanolio.shopping.di.scanningModule
import it.quanolio.shopping.di.shopsModule
import it.quanolio.shopping.di.timeModule
import it.quanolio.shopping.di.utilModule
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.factory.strategies.tracking.aggregateTrackerModule
import it.quanolio.shopping.factory.strategies.tracking.IAggregateTracker
import it.quanolio.shopping.manager.managerModule
import it.quanolio.shopping.sdk.util.SupportQuanolioRealm
import it.quanolio.shopping.ui.uiModule
import it.quanolio.shopping.ui.home.homeModule
import it.quanolio.shopping.ui.home.check_in.checkInModule
import it.quanolio.shopping.ui.navigation.navigatorModule
import it.quanolio.shopping.ui.parkinginfo.parkingInfoModule
import it.quanolio.shopping.ui.rewards.wallet.walletModule
import it.quanolio.shopping.ui.vouchers.details.content.voucherModule
import it.quanolio.shopping.util.schedulersModule
import it.quanolio.shopping.util.SharedPrefs
import it.quanolio.shopping.util.events.AppPermissionChecker
import it.quanolio.shopping.util.events.EventRealm
import it.quanolio.shopping.util.events.eventsAdapterModule
import it.quanolio.shopping.util.events.UserInformationStrategy
import it.quanolio.shopping.util.events.model.EventFactory
import it.quanolio.shopping.util.notifications.NotificationBuilder
import org.koin.core.logger.Level
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap
import org.koin.core.context.startKoin

class QuanolioApplication : MultiDexApplication(), Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Realm instances are confined to the thread that opened them, so each thread gets its own,
     * keyed by Thread. The concurrent map lets many threads add entries at once.
     */
    private val eventRealm: MutableMap<Thread, Realm> = ConcurrentHashMap()

    val currentThreadEventRealm: Realm
        get() {
            // Opens the caller's Realm on first read and caches it, so repeated reads on one
            // thread return the same instance. The check and the put are separate steps, which is
            // fine because only the owning thread ever writes its own key.
            return eventRealm[Thread.currentThread()] ?: run {
                val realm = EventRealm.getRealm(this)
                eventRealm[Thread.currentThread()] = realm
                realm
            }
        }

    private fun initDebugLogging() {
        Timber.plant(Timber.DebugTree())
        FlexibleAdapter.enableLogs(Log.DEBUG)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex must install here, before any class from a secondary dex is loaded.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        // Both run before the unit-test return, so tests still get SharedPrefs and appContext.
        SharedPrefs.init(applicationContext)
        appContext = applicationContext

        if (GlobalConfig.isInUnitTest()) {
            return
        }

        KontaktSDK.initialize(this)

        SharedPrefs.put(SharedPrefs.Key.CURRENT_APP_VERSION_CODE, 256)

        NotificationBuilder.registerChannels(this)

        // Registered before startKoin. The resume and pause callbacks that call get() can only
        // fire after onCreate returns, and by then Koin is running.
        registerActivityLifecycleCallbacks(this)

        // Modules list declaration
        val modules = mutableListOf<Module>().apply {
            addAll(uiModule)
            addAll(managerModule)
            add(repositoryModule)
            add(utilModule)
            add(timeModule)
            add(checkInModule)
            add(networkModule)
            add(eventsAdapterModule)
            add(authAdapterModule)
            add(parsersModule)
            add(shopsModule)
            add(competitionsModule)
            add(activitiesModule)
            add(deeplinkModule)
            add(commonUseCasesModule)
            add(schedulersModule)
            add(walletModule)
            add(voucherModule)
            add(aggregateTrackerModule)
            add(scanningModule)
            add(postsModule)
            add(rewardsModule)
            add(actionTriggersModule)
            add(expandableListModule)
            add(navigatorModule)
            add(cardsFactoryModule)
            add(filmsModule)
            add(redemptionModule)
            add(parkingInfoModule)
            add(gamesModule)
            add(consentDialogModule)
            add(homeModule)
        }

        // Koin initialization
        startKoin {
            // Koin must start before anything below resolves dependencies: the strategies, the
            // AppLifecycleListener injection and the tracker lookups.
            androidLogger(Level.NONE)
            androidContext(this@QuanolioApplication)
            modules(modules)
        }

        // Initialization of the map strategy
        AppStrategiesFactory.instance.mapStrategy?.let { mapStrategy ->
            mapStrategy.init(applicationContext)
        }
        SupportQuanolioRealm.migrateRealm(applicationContext)

        // Initialization of the notification strategies
        AppStrategiesFactory.instance.notificationStrategy.forEach {
            it.init()
        }

        // An observer added to ProcessLifecycleOwner receives the events up to the current state
        // right away. So its onCreate, and the sync that registers listeners, runs here.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleListener())

        // Permission and user information strategies used by the event factory
        EventFactory.setPermissionStrategy(AppPermissionChecker(applicationContext))
        EventFactory.setUserInfoStrategy(UserInformationStrategy(applicationContext))

        // Each get resolves the tracker from Koin; initialize is called before startTracking.
        get<IAggregateTracker>().initialize()
        get<IAggregateTracker>().startTracking()

        try {
            val hasCrashed = Sentry.isCrashedLastRun()
            // The result is nullable, so only an explicit true sets the flag. Any exception is
            // swallowed so that Sentry cannot stop startup.
            if (hasCrashed != null && hasCrashed) {
                SharedPrefs.put(SharedPrefs.Key.HAS_CRASHED, true)
            }
        } catch (e: Exception) {
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        // Close the per-thread event realms
        eventRealm.values.forEach {
            // Closes each cached Realm, then empties the map, so a later currentThreadEventRealm
            // read would open a new one.
            it.close()
        }
        eventRealm.clear()
        unregisterActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        // Fires for every activity, so moving between two activities produces a pause followed by
        // a resume.
        get<IAggregateTracker>().onResume()
    }

    override fun onActivityPaused(activity: Activity) {
        get<IAggregateTracker>().onPause()
    }

    override fun onActivityStopped(activity: Activity) {
        object : Thread() {
            override fun run() {
            }
        }.start()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        /**
         * Java callers reach this as a static getAppContext(). Reading it before onCreate assigns
         * it throws UninitializedPropertyAccessException, and only this class can set it.
         */
        @JvmStatic
        lateinit var appContext: Context
            private set
    }
}
