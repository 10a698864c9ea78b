/*
 * Reads the country array from app resources, where each entry is a comma-separated short name,
 * full name and code. It returns the entries sorted by full name under the current locale's
 * collation. getPropertyFromCountryRes picks one field out of an entry.
 */
package it.quanolio.shopping.util

import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R

import java.text.Collator
import java.util.Locale

object CountryCodes {

    fun getCountryCodesAndNames(): List<String> {
        val countryCodeList = QuanolioApplication.appContext.resources.getStringArray(R.array.country_codes_and_names)
        // Locale collation orders accented and mixed-case names the way users expect, not by raw
        // character codes.
        val col = Collator.getInstance(Locale.getDefault())

        return countryCodeList.sortedWith { s1, s2 ->
            col.compare(
                getPropertyFromCountryRes(countryRes = s1, property = CountryCodeProperty.COUNTRY_NAME_FULL),
                getPropertyFromCountryRes(countryRes = s2, property = CountryCodeProperty.COUNTRY_NAME_FULL)
            )
        }
    }

    fun getPropertyFromCountryRes(countryRes: String, property: CountryCodeProperty): String {
        // dropLastWhile removes empty parts left by a trailing comma. For "X,Name,12",
        // COUNTRY_CODE yields "12". An entry with fewer fields throws on the missing index.
        val countryArray = countryRes.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
        return when (property) {
            CountryCodeProperty.COUNTRY_NAME_SHORT -> countryArray[0]
            CountryCodeProperty.COUNTRY_NAME_FULL -> countryArray[1]
            CountryCodeProperty.COUNTRY_CODE -> countryArray[2]
        }
    }

    enum class CountryCodeProperty {
        COUNTRY_NAME_SHORT,
        COUNTRY_NAME_FULL,
        COUNTRY_CODE
    }
}
