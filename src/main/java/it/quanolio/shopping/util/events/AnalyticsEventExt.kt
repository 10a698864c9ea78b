/*
 * Flattens an analytics event's Gson-serialized fields into string pairs for a Bundle or a
 * HashMap.
 */
package it.quanolio.shopping.util.events

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.HashMap
import java.util.Locale

fun AnalyticsEvent.toBundle(gson: Gson = Gson()): Bundle {
    // Object -> Json -> Bundle
    val json: JsonObject = gson.toJsonTree(this).asJsonObject
    val bundle = Bundle()
    // Every top-level value must be a JSON primitive, because a nested object or array makes
    // getAsJsonPrimitive throw. Numbers and booleans are stored as strings.
    json.keySet().forEach { key ->
        bundle.putString(key, json.getAsJsonPrimitive(key).asString)
    }
    return bundle
}

fun AnalyticsEvent.toMap(gson: Gson = Gson()): HashMap<String, String> {
    val hashMap = HashMap<String, String>()
    val json: JsonObject = gson.toJsonTree(this).asJsonObject
    json.keySet().forEach { key: String ->
        hashMap[key.lowercase(Locale.US)] = json.getAsJsonPrimitive(key).asString
    }
    return hashMap
}
