/*
 * Shows a list dialog of countries with their calling codes. Once the view exists, the labels are
 * built from CountryCodes. A tap maps the row position back into the same countries list, reads
 * that country's code, hands "+code" to the listener and dismisses the dialog. The listener comes
 * from newInstance, or from the parent fragment when the field is unset.
 */
package it.quanolio.shopping.ui.signup.phone.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import it.quanolio.shopping.R
import it.quanolio.shopping.util.CountryCodes

/**
 * Lists the countries with their calling codes; picking one reports its prefix ("+32") to the
 * listener and closes the dialog.
 */
class CountryCodesDialogFragment : DialogFragment() {

    /**
     * This is set only by newInstance and is not stored in the arguments, so it is null once the
     * framework recreates the fragment.
     */
    private var listener: OnCountryCodeSelectedListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_country_codes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val countries = CountryCodes.getCountryCodesAndNames()
        // The labels keep the order of countries, so one row position indexes both lists. For
        // example, a country with code "32" yields a label ending in "(+32)" and reports "+32"
        // when tapped.
        val labels = countries.map {
            val name = CountryCodes.getPropertyFromCountryRes(it, CountryCodes.CountryCodeProperty.COUNTRY_NAME_FULL)
            val code = CountryCodes.getPropertyFromCountryRes(it, CountryCodes.CountryCodeProperty.COUNTRY_CODE)
            "$name (+$code)"
        }
        view.findViewById<ListView>(R.id.country_codes_list).apply {
            adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, labels)
            setOnItemClickListener { _, _, position, _ ->
                val code = CountryCodes.getPropertyFromCountryRes(
                    countries[position],
                    CountryCodes.CountryCodeProperty.COUNTRY_CODE,
                )
                // After a recreation the listener is the parent fragment that showed the dialog.
                (listener ?: parentFragment as? OnCountryCodeSelectedListener)?.onCountryCodeSelected("+$code")
                dismiss()
            }
        }
    }

    companion object {
        fun newInstance(listener: OnCountryCodeSelectedListener) = CountryCodesDialogFragment().apply {
            this.listener = listener
        }
    }
}
