/*
 * Stores primitives, integer sets and Gson-serialized objects in one SharedPreferences instance
 * behind IStorageManager. Reads pass straight to the preferences with the caller's defaults.
 * Objects are saved as JSON strings and parsed back with either a Type or a Class; a parse failure
 * is reported to Sentry and returns null. Each write uses the androidx edit extension, which
 * applies the change asynchronously.
 */
package it.quanolio.shopping.manager.storage

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import io.sentry.Sentry
import java.lang.reflect.Type

class StorageManager(
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson,
) : IStorageManager {

    override fun getBoolean(
        key: String,
        defaultValue: Boolean
    ): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    override fun getBooleanOrNull(key: String): Boolean? {
        // Checking contains first separates a missing key (null) from a stored false, which
        // getBoolean alone cannot do.
        return if (sharedPreferences.contains(key)) {
            sharedPreferences.getBoolean(key, false)
        } else {
            null
        }
    }

    override fun getInt(
        key: String,
        defaultValue: Int
    ): Int {
        return sharedPreferences.getInt(key, defaultValue)
    }

    override fun getIntSet(key: String) : Set<Int> {
        // Sets are stored as strings, so {"3","7"} reads back as {3, 7}; a missing or empty set
        // gives emptySet.
        return sharedPreferences
            .getStringSet(key, null)
            ?.takeIf { it.isNotEmpty() }
            ?.map { it.toInt() }?.toSet() ?: emptySet()
    }

    override fun getString(
        key: String,
        defaultValue: String
    ): String {
        // The elvis operator keeps the result non-null even if the preferences return null.
        return sharedPreferences.getString(key, defaultValue) ?: defaultValue
    }

    override fun <T> getObject(
        key: String,
        type: Type
    ): T? =
        sharedPreferences.getString(key, null)?.let {
            try {
                return@let gson.fromJson<T>(it, type)
            } catch (exception: Exception) {
                // Only the target type is reported, not the key or the stored JSON.
                Sentry.captureMessage("FAILED TO PARSE CACHE OF A TYPE: $type")
                null
            }
        }

    /**
     * through this function you can, have return of your preferences in the form of a Class type indicated by parameter class.
     */
    override fun <T> getObject(key: String, clazz: Class<T>): T? {
        return sharedPreferences.getString(key, null)?.let {
            try {
                gson.fromJson(it, clazz)
            } catch (exception : Exception) {
                Sentry.captureMessage("FAILED TO PARSE CACHE OF A TYPE: $clazz")
                null
            }
        }
    }

    override fun saveBoolean(
        key: String,
        value: Boolean
    ) {
        sharedPreferences.edit {
            putBoolean(key, value)
        }
    }

    override fun saveInt(
        key: String,
        value: Int
    ) {
        sharedPreferences.edit { putInt(key, value) }
    }

    override fun saveIntSet(
        key: String,
        value: Set<Int>,
    ) {
        sharedPreferences.edit {
            // An empty set removes the key rather than storing it, and getIntSet returns emptySet
            // for that case too.
            if (value.isNotEmpty())
                putStringSet(key, value.map { it.toString() }.toSet())
            else remove(key)
        }
    }

    override fun saveString(
        key: String,
        value: String
    ) {
        sharedPreferences.edit { putString(key, value) }
    }

    /**
     * allows you to save a generic object, to be able to recover it later in the functions "getObject".
     */
    override fun <T> saveObject(
        key: String,
        value: T
    ) {
        sharedPreferences.edit {
            putString(key, gson.toJson(value))
        }
    }

    override fun clearKey(key: String) {
        sharedPreferences.edit {
            remove(key)
        }
    }

    override fun clearKeyPrefix(keyPrefix: String) {
        // Each matching key gets its own edit, so prefix "a_" removes "a_1" and "a_2" one at a
        // time.
        sharedPreferences.all
            .filterKeys { it.startsWith(keyPrefix) }
            .forEach { clearKey(it.key) }
    }

    override fun contains(key: String) = sharedPreferences.contains(key)
}
