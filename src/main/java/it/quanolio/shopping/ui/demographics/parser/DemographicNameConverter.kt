/*
 * Stores a first and last name as a two-element JSON string array and reads it back.
 * createNameString trims both parts, so " a " and "b" become ["a","b"]. readSafeNameString turns
 * any failure, such as malformed JSON or fewer than two entries, into a pair of empty strings.
 */
package it.quanolio.shopping.ui.demographics.parser

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

fun createNameString(firstName: CharSequence, lastName: CharSequence): String {
    return Gson().toJson(listOf(firstName.toString().trim(),
            lastName.toString().trim()), object : TypeToken<List<String>>() {}.type)
}

fun readNameString(valuesString: String): List<String> {
    return Gson().fromJson(valuesString, object : TypeToken<List<String>>() {}.type)
}

fun readSafeNameString(valuesString: String): Pair<String, String> {
    return try {
        val values = readNameString(valuesString)
        Pair(values[0], values[1])
    } catch (t: Throwable) {
        Pair("", "")
    }
}
