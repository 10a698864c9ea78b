package it.quanolio.shopping.util.events.model

import io.realm.RealmObject

/**
 * A logged event waiting in the event realm until the backend has received it. Open with defaults,
 * as Realm needs a no-argument constructor.
 */
open class RealmEvent(
    var id: String = "",
    var json: String = "",
) : RealmObject()
