package it.quanolio.shopping.util.events

import android.content.Context
import io.realm.Realm
import io.realm.RealmConfiguration

/**
 * The realm that keeps logged analytics events until they are sent, apart from the app's data realm.
 * Every call opens a new instance for the calling thread; the caller closes it.
 */
object EventRealm {

    private const val REALM_NAME = "events.realm"
    private const val SCHEMA_VERSION = 1L

    @JvmStatic
    fun getRealm(context: Context): Realm {
        Realm.init(context)
        val configuration = RealmConfiguration.Builder()
            .name(REALM_NAME)
            .schemaVersion(SCHEMA_VERSION)
            .build()
        return Realm.getInstance(configuration)
    }
}
