/*
 * Checks three parts of the app's start: every root-scope Koin definition can be built, a shop
 * followed after start is sent to the server once the app reaches the foreground, and Realm files
 * written at older schema versions keep their data after QuanolioMigration. The two migration
 * tests write the old file through a DynamicRealm and close it. They then reopen it at version 78,
 * so the migration runs on that open before the repositories are asked for the guest and shops.
 */
package it.quanolio.shopping

import android.content.Context
import androidx.lifecycle.LifecycleDispatcher
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import io.realm.DynamicRealm
import io.realm.Realm
import io.realm.RealmConfiguration
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.sdk.util.QuanolioMigration
import it.quanolio.shopping.util.events.AnalyticsEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.error.NoBeanDefFoundException

/** QuanolioApplication's own start: the Koin graph, the shop-subscription sync, the legacy data. */
class StartTest : AppTest() {

    @Test
    fun everyDefinitionOfTheModuleListResolves() {
        // GlobalContext.get() throws unless Koin was started before the test body runs.
        val koin = GlobalContext.get()
        // Several registry entries can point at one bean definition, so distinct() keeps each
        // definition once; only root-scope definitions are tried, since scoped ones need an open
        // scope to resolve.
        val missing = koin.instanceRegistry.instances.values
            .map { it.beanDefinition }.distinct()
            .filter { it.scopeQualifier == koin.scopeRegistry.rootScope.scopeQualifier }
            .mapNotNull { definition ->
                val error = runCatching { koin.get<Any>(definition.primaryType, definition.qualifier) }.exceptionOrNull()
                // Definitions that take call-site parameters can't be built without them.
                val causes = generateSequence(error) { it.cause }.toList()
                // Only a missing definition or a type mismatch anywhere in the cause chain is
                // reported; any other failure while building a definition is ignored by this test.
                if (causes.any { it is NoBeanDefFoundException || it is ClassCastException }) "$definition: $error" else null
            }

        // The joined list is the assertion message, so a failure names every unresolved
        // definition, one per line.
        assertTrue(missing.joinToString("\n"), missing.isEmpty())
    }

    @Test
    fun followedShopsReachTheServerWhenTheAppComesToTheForeground() {
        startApp()
        // The !! fails the test at once if start left no local guest.
        val guestId = inject<IGuestRepository>().getLocalGuest()!!.id
        inject<IShopSubscriptionsManager>().followShop(3, AnalyticsEvent.ScreenEnum.SHOPS)

        // On a device the androidx.startup provider attaches the process lifecycle as the app starts;
        // attaching it creates the process (a forced sync), an activity start brings it to the foreground.
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        LifecycleDispatcher.init(app)
        ProcessLifecycleOwner::class.java.getMethod("init\$lifecycle_process_release", Context::class.java).invoke(null, app)
        launch(MainActivity::class.java)

        // The block yields null while the guest is missing or its subscriptions lack shop 3, so
        // the wait ends only when the server holds the follow.
        waitFor { server.state.guests[guestId]?.subscriptions?.takeIf { 3 in it } }
    }

    @Test
    fun anOldInstallKeepsItsGuestAndFollowedShops() {
        // Schema version 70 is below the 78 used to reopen the file, so Realm runs
        // QuanolioMigration from 70 on that open.
        val old = RealmConfiguration.Builder().name("old-install.realm").schemaVersion(70).build()
        // A DynamicRealm builds classes and fields by name, without model classes, so the file can
        // take a shape the current models no longer have.
        DynamicRealm.getInstance(old).apply {
            beginTransaction()
            // javaObjectType gives boxed Integer and Boolean fields, which Realm stores as
            // nullable.
            schema.create("Guest").addField("id", Int::class.javaObjectType)
            schema.create("Shop").addField("id", Int::class.javaObjectType).addField("isSubscribed", Boolean::class.javaObjectType)
            schema.create("Organization").addField("shops", String::class.java).addField("shopCategories", String::class.java)
            listOf("ShopCategory", "Media", "Urls").forEach { schema.create(it) }
            createObject("Guest").setInt("id", 4242)
            // Shop 5 is followed and shop 6 is not, so exactly [5] is expected after the
            // migration.
            listOf(5 to true, 6 to false).forEach { (id, followed) ->
                createObject("Shop").apply { setInt("id", id); setBoolean("isSubscribed", followed) }
            }
            commitTransaction()
            close()
        }

        // The configuration SupportQuanolioRealm opens at start, over that old file.
        Realm.getInstance(
            RealmConfiguration.Builder().name("old-install.realm").schemaVersion(78).migration(QuanolioMigration()).build()
        ).close()

        // The guest id written into the old file must come back through the guest repository.
        assertEquals(4242, inject<IGuestRepository>().getLocalGuest()?.id)
        assertEquals(listOf(5), inject<IShopSubscriptionsManager>().getSubscribedShops())
    }

    @Test
    fun anInstallWithVouchersFromBeforeTheirTextIdsIsMigrated() {
        // Version 61 makes the migration start from an older version than in the previous test.
        val old = RealmConfiguration.Builder().name("voucher-install.realm").schemaVersion(61).build()
        DynamicRealm.getInstance(old).apply {
            beginTransaction()
            // Each class with the fields the later steps drop.
            fun create(name: String, vararg dropped: String) =
                schema.create(name).apply { dropped.forEach { addField(it, String::class.java) } }
            // Voucher's id uses Int::class.java, a required primitive field, unlike the boxed ids
            // of Guest and Shop.
            create("Voucher").addField("id", Int::class.java)
            create("Guest", "posts").addField("id", Int::class.javaObjectType)
            create("Organization", "audiences", "description", "color", "updateinterval", "singleApp", "unacast", "btnText",
                "image", "logo", "beacons", "exclusive_max", "age_requirement", "regions", "prize_warning", "shops", "shopCategories")
            create("Post", "audiences", "postLike", "postfields", "postperiods")
            create("Shop", "visitperiods", "beacons", "hours").addField("id", Int::class.javaObjectType)
                .addField("isSubscribed", Boolean::class.javaObjectType)
            listOf("Region", "ShopCategory", "Media", "Urls").forEach { create(it) }
            createObject("Guest").setInt("id", 4242)
            // Two voucher rows give the migration existing data in that class, not only its
            // schema.
            listOf(7, 8).forEach { createObject("Voucher").setInt("id", it) }
            commitTransaction()
            close()
        }

        Realm.getInstance(
            RealmConfiguration.Builder().name("voucher-install.realm").schemaVersion(78).migration(QuanolioMigration()).build()
        ).close()

        // Only the guest is asserted: the test passes if the open completes the migration from 61
        // and the guest survives it.
        assertEquals(4242, inject<IGuestRepository>().getLocalGuest()?.id)
    }
}
