package it.quanolio.shopping.manager.storage

import java.lang.reflect.Type

/**
 * Key-value storage. When a key is absent, getters return the given default, an empty set or null.
 */
interface IStorageManager {

    fun getBoolean(
        key: String,
        defaultValue: Boolean = false,
    ): Boolean

    /**
     * Null means the key is absent, unlike getBoolean, which returns a default.
     */
    fun getBooleanOrNull(key: String): Boolean?

    fun getInt(
        key: String,
        defaultValue: Int = -1,
    ): Int

    fun getIntSet(key: String): Set<Int>

    fun getString(
        key: String,
        defaultValue: String = "",
    ): String

    /**
     * Null when the key is absent or its text cannot be parsed into type.
     */
    fun <T> getObject(
        key: String,
        type: Type,
    ): T?

    /**
     * through this function you can, have return of your preferences in the form of a class type indicated by parameter clazz.
     */
    fun <T> getObject(
        key: String,
        clazz: Class<T>,
    ): T?

    fun saveBoolean(
        key: String,
        value: Boolean,
    )

    fun saveInt(
        key: String,
        value: Int,
    )

    fun saveIntSet(
        key: String,
        ints: Set<Int>,
    )

    fun saveString(
        key: String,
        value: String,
    )

    /**
     * allows you to save a generic object, to be able to recover it later in the functions "getObject".
     */
    fun <T> saveObject(
        key: String,
        value: T,
    )

    fun clearKey(key: String)

    fun clearKeyPrefix(keyPrefix: String)

    fun contains(key: String): Boolean
}
