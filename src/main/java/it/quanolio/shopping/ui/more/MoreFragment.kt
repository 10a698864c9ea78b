/*
 * Renders the More tab for a passive presenter. showItems rebuilds one borderless button per item,
 * and the confirming button of each dialog pushes a MoreEvent into uiEvents, which the presenter
 * reads. Cancel buttons emit nothing. The toolbar is set through the host activity only when that
 * host is a CenteredTopBarOwner.
 */
package it.quanolio.shopping.ui.more

import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.mateuszkoslacz.moviper.base.view.fragment.autoinject.passive.ViperAiPassiveFragment
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.delegate.ISupportProgressDialogDelegate
import it.quanolio.shopping.delegate.ProgressDialogDelegate
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.CenteredTopBarOwner
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.common.event.UiEvent

/**
 * The More tab: a plain list of buttons, one per [MoreItem] the presenter hands over.
 */
class MoreFragment : ViperAiPassiveFragment<MoreContract.View>(), MoreContract.View {

    /**
     * A PublishSubject serves directly as the view's stream, so emissions made before the
     * presenter subscribes are lost.
     */
    override val uiEvents = PublishSubject.create<UiEvent>()

    /**
     * Set in injectViews. Calling showItems before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemsLayout: LinearLayout

    /**
     * Lazy, so the first show or dismiss must happen while attached.
     */
    private val progressDialogDelegate: ISupportProgressDialogDelegate by lazy { ProgressDialogDelegate(requireContext()) }

    override fun getLayoutId(): Int = R.layout.fragment_more

    override fun createPresenter(): ViperPresenter<MoreContract.View> = MorePresenter()

    override fun injectViews(view: View) {
        itemsLayout = view.findViewById(R.id.more_items)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The toolbar is set on every view creation, so it is back when a settings screen is popped.
        configToolbar()
        // The toolbar is configured before the base onViewCreated runs.
        super.onViewCreated(view, savedInstanceState)
    }

    private fun configToolbar() {
        (activity as? CenteredTopBarOwner)?.configTopbar(
            StatusbarConfig.noOverrides,
            ToolbarConfig.Builder()
                .setTitle(getString(R.string.more_title))
                .setBackButtonType(BackButtonType.NoBackButton)
                .build()
        )
    }

    override fun showItems(items: List<MoreItem>) {
        // Clearing first makes a repeated call replace the buttons instead of appending to them.
        itemsLayout.removeAllViews()
        items.forEach { item ->
            val button = Button(requireContext(), null, android.R.attr.borderlessButtonStyle).apply {
                // item.title is a string resource id resolved here.
                text = getString(item.title)
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                // Each listener captures its own item, so the click reports that row's MoreItem.
                setOnClickListener { uiEvents.onNext(MoreEvent.ItemClicked(item)) }
            }
            itemsLayout.addView(
                button,
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
    }

    override fun showRequestArchiveDialog(message: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.more_request_archive)
            .setMessage(message)
            .setPositiveButton(R.string.more_request_archive_send) { _, _ ->
                uiEvents.onNext(MoreEvent.RequestArchiveSendClicked)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    override fun showDeleteProfileDialog(message: String, confirmation: String) {
        val input = EditText(requireContext()).apply {
            inputType = InputType.TYPE_CLASS_TEXT
            // The hint shows the word that has to be typed.
            hint = confirmation
        }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.more_delete_profile)
            .setMessage(message + "\n\n" + getString(R.string.more_delete_profile_type_to_confirm, confirmation))
            .setView(input)
            .setPositiveButton(R.string.more_delete_profile) { _, _ ->
                uiEvents.onNext(MoreEvent.DeleteProfileConfirmed(input.text.toString()))
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    override fun showSignOutDialog() {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.more_sign_out_message)
            .setPositiveButton(R.string.more_sign_out) { _, _ -> uiEvents.onNext(MoreEvent.SignOutConfirmed) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    override fun showMessage(message: String) {
        // A plain OK dialog with no event sent back.
        AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun showError(message: String) {
        // Same as showMessage but with the error title.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.error_occurred)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun showLoading() {
        progressDialogDelegate.show()
    }

    override fun hideLoading() {
        progressDialogDelegate.dismiss()
    }
}
