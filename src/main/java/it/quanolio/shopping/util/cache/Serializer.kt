/*
 * Deserializes JSON into a reified type. The anonymous TypeToken subclass keeps generic arguments,
 * such as List<Item>, that erasure would lose.
 */
package it.quanolio.shopping.util.cache

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class Serializer {

    companion object {
        inline fun <reified T> fromJson(json: String): T = fromJson(Gson(), json)

        inline fun <reified T> fromJson(gson: Gson, json: String): T {
            val type = object : TypeToken<T>() {}.type
            return gson.fromJson(json, type)
        }
    }
}
