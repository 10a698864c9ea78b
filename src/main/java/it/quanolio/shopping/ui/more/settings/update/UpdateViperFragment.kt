/*
 * Runs the shared view side of the profile update screens. The toolbar back button, the system
 * back press and the save button all publish into updateViewEvents, which the presenter created in
 * onViewCreated subscribes to when it attaches. The presenter exists only between onViewCreated
 * and onDestroyView; outside that window, setSaveButtonEnabled does nothing.
 */
package it.quanolio.shopping.ui.more.settings.update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import com.mateuszkoslacz.moviper.base.view.fragment.autoinject.passive.ContextHolderFragment
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter
import com.hannesdorfmann.mosby.mvp.MvpView
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.CenteredTopBarOwner
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig

/**
 * Base of the screens that edit part of the profile: inflates [layoutId], titles the toolbar with
 * [toolbarTitle], wires the save button (`R.id.save_button` in the layout) and the back actions,
 * and attaches this view to the presenter from [createPresenter] while the view exists.
 */
abstract class UpdateViperFragment<ViewType : MvpView> : ContextHolderFragment(), UpdateView {

    @get:LayoutRes
    abstract val layoutId: Int

    abstract val toolbarTitle: String

    abstract fun createPresenter(): ViperPresenter<ViewType>

    /**
     * A PublishSubject replays nothing, so events sent while no presenter is subscribed are lost.
     * It lives as long as the fragment, so a presenter attached after the view is recreated
     * subscribes to the same subject.
     */
    override val updateViewEvents: PublishSubject<UpdateViewEvent> = PublishSubject.create()

    private var presenter: ViperPresenter<ViewType>? = null
    private var saveButton: Button? = null

    override fun getArgs(): Bundle? = arguments

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? CenteredTopBarOwner)?.configTopbar(
            StatusbarConfig.noOverrides,
            ToolbarConfig.Builder()
                .setTitle(toolbarTitle)
                .setBackButtonType(BackButtonType.DefaultBackButton {
                    updateViewEvents.onNext(UpdateViewEvent.BackClicked)
                })
                .build()
        )
        // Tied to viewLifecycleOwner, so the callback is removed along with the view. While it is
        // registered it takes the back press away from the activity, and the screen is left only
        // through the presenter's routing.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                updateViewEvents.onNext(UpdateViewEvent.BackClicked)
            }
        })
        // A layout without save_button leaves saveButton null, and then setSaveButtonEnabled does
        // nothing.
        saveButton = view.findViewById<Button>(R.id.save_button)?.apply {
            setOnClickListener { updateViewEvents.onNext(UpdateViewEvent.SaveClicked) }
        }
        // Created after the listeners and the button are wired, because attaching an
        // UpdateViperPresenter subscribes to updateViewEvents and sets the save button's enabled
        // state at once.
        presenter = createPresenter().also {
            @Suppress("UNCHECKED_CAST")
            it.attachView(this as ViewType)
        }
    }

    override fun onDestroyView() {
        // The presenter is detached before the fields are cleared, so its subscriptions end while
        // this view is still valid.
        presenter?.detachView(false)
        presenter = null
        saveButton = null
        super.onDestroyView()
    }

    override fun setSaveButtonEnabled(enabled: Boolean) {
        saveButton?.isEnabled = enabled
    }

    override fun showUnsavedChangesDialog() {
        // Only OK publishes DiscardChangesConfirmed; Cancel just closes the dialog and keeps the
        // screen open.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.dirty_profile_settings_close_without_saving)
            .setPositiveButton(R.string.ok) { _, _ ->
                updateViewEvents.onNext(UpdateViewEvent.DiscardChangesConfirmed)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
