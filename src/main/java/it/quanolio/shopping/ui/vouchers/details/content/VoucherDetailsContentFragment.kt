/*
 * Shows one voucher page and passes the user's actions to VoucherDetailsContentViewModel. The
 * pager gives the page its voucher through updateUI, which reaches the view model as DataLoaded
 * and returns through contentLiveData to showVoucher. Clicks on the use button and on dialog
 * buttons travel to the view model the same way, as events. The alert and progress delegates draw
 * the view model's dialog states, and its SuccessScreen navigation opens the celebration screen
 * and closes the activity.
 */
package it.quanolio.shopping.ui.vouchers.details.content

import android.os.Bundle
import android.view.View
import android.widget.TextView
import it.quanolio.shopping.R
import it.quanolio.shopping.delegate.AlertDialogDelegate
import it.quanolio.shopping.delegate.IAlertDialogDelegate
import it.quanolio.shopping.delegate.IProgressDialogDelegate
import it.quanolio.shopping.delegate.ProgressDialogDelegate
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.DialogType
import it.quanolio.shopping.ui.celebration.screen.VoucherSuccessScreenActivity
import it.quanolio.shopping.ui.home.DetailsContentFragment
import it.quanolio.shopping.ui.navigation.observeNavigationEvents
import it.quanolio.shopping.ui.vouchers.details.VoucherDetails
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView
import it.quanolio.shopping.util.widgets.QuanolioButton
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * One page of the voucher pager: the voucher's image, texts and the "use voucher" button.
 */
class VoucherDetailsContentFragment :
    DetailsContentFragment<VoucherDetails>(R.layout.fragment_voucher_details) {

    /**
     * Koin supplies a view model owned by this fragment, so each page keeps its own voucher and
     * dialogs.
     */
    private val viewModel: VoucherDetailsContentViewModel by viewModel()

    /**
     * Lazy because requireContext() throws before attachment; the delegate is first built when a
     * dialog state is delivered, and by then the fragment is attached.
     */
    private val progressDialogDelegate: IProgressDialogDelegate by lazy {
        ProgressDialogDelegate(requireContext())
    }

    private val alertDialogDelegate: IAlertDialogDelegate by lazy {
        // Dialog button clicks come back through alertDialogButtonAction and are sent to the view
        // model as DialogButtonClicked events.
        AlertDialogDelegate(requireContext(), this::alertDialogButtonAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers are bound to viewLifecycleOwner, so they end with the view; a recreated
        // view receives the latest voucher again from the LiveData.
        viewModel.contentLiveData.observe(viewLifecycleOwner) { showVoucher(view, it) }
        // Both dialog LiveData start as Dismissed, so each delegate receives a state as soon as
        // the view is started.
        viewModel.alertDialogLiveData.observe(viewLifecycleOwner) { alertDialogDelegate.handleDialogsState(it) }
        viewModel.loadingDialogLiveData.observe(viewLifecycleOwner) { progressDialogDelegate.handleDialogsState(it) }
        observeNavigationEvents(viewModel) { destination ->
            when (destination) {
                is VoucherDetailsContentDestinations.SuccessScreen -> {
                    // The celebration screen gets the name of the voucher that was used.
                    startActivity(VoucherSuccessScreenActivity.newIntent(requireContext(), destination.voucherName))
                    // The used voucher is gone from the wallet, so its pager closes.
                    activity?.finish()
                }
            }
        }
        // The button is set up once per view, in the active state; a click asks the view model for
        // the confirmation dialog and does not use the voucher directly.
        view.findViewById<QuanolioButton>(R.id.voucher_use_button).apply {
            setText(getString(R.string.voucher_use), QuanolioButton.ButtonState.ACTIVE)
            configButton(QuanolioButton.ButtonState.ACTIVE)
            setOnClickListener { viewModel.onViewEvent(VoucherDetailsContentEvent.UseButtonClicked) }
        }
    }

    /**
     * Fills the page from the voucher: the name and description are always shown, and the four
     * optional texts are hidden when they are blank.
     */
    private fun showVoucher(view: View, voucher: VoucherDetails) {
        view.findViewById<ErrorHandlingImageView>(R.id.voucher_image).loadImage(voucher.imageUrl)
        view.findViewById<TextView>(R.id.voucher_name).text = voucher.name
        view.findViewById<TextView>(R.id.voucher_description).text = voucher.description
        view.findViewById<TextView>(R.id.voucher_time).showIfNotBlank(voucher.time)
        view.findViewById<TextView>(R.id.voucher_location).showIfNotBlank(voucher.location)
        view.findViewById<TextView>(R.id.voucher_expires).showIfNotBlank(voucher.expires)
        view.findViewById<TextView>(R.id.voucher_warning).showIfNotBlank(voucher.warning)
    }

    /**
     * Sets the text even when the view is hidden, so a rebound page keeps no old text; null, empty
     * and whitespace-only values all hide the view, e.g. "  " gives GONE.
     */
    private fun TextView.showIfNotBlank(value: String?) {
        text = value
        visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    /**
     * Called with this page's voucher; routing it through the view model keeps it across view
     * recreation and lets useVoucher read it.
     */
    override fun updateUI(model: VoucherDetails) {
        viewModel.onViewEvent(VoucherDetailsContentEvent.DataLoaded(model))
    }

    /**
     * Passed to AlertDialogDelegate as its click callback; the dialog type tells the confirmation
     * apart from the error dialog.
     */
    private fun alertDialogButtonAction(type: DialogType, buttonType: DialogButtonType) {
        viewModel.onViewEvent(VoucherDetailsContentEvent.DialogButtonClicked(type, buttonType))
    }
}
