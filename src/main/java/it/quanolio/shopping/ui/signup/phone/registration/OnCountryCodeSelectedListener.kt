package it.quanolio.shopping.ui.signup.phone.registration

/**
 * Told the prefix (e.g. "+32") the user picked in [CountryCodesDialogFragment].
 */
interface OnCountryCodeSelectedListener {
    fun onCountryCodeSelected(countryPrefix: String)
}
