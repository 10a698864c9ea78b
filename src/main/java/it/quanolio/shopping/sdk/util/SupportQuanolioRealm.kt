package it.quanolio.shopping.sdk.util

import android.content.Context
import io.realm.Realm
import io.realm.RealmConfiguration

/**
 * The app's older local database. It is no longer read, but a device updated from an old version
 * still holds it, so at start it is opened once at the current schema version: [QuanolioMigration]
 * brings its schema up from the stored version (on the way it hands the shops followed back then
 * to the subscriptions manager). A fresh install has nothing to migrate.
 */
object SupportQuanolioRealm {

    private const val REALM_NAME = "default.realm"

    /**
     * One past the last step of [QuanolioMigration] (its last block handles version 77).
     */
    private const val SCHEMA_VERSION = 78L

    @JvmStatic
    fun migrateRealm(context: Context) {
        Realm.init(context)
        val configuration = RealmConfiguration.Builder()
            .name(REALM_NAME)
            .schemaVersion(SCHEMA_VERSION)
            .migration(QuanolioMigration())
            .build()
        Realm.getInstance(configuration).close()
    }
}
