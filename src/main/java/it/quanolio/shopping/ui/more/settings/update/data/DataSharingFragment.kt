/*
 * Shows the third-party data-sharing switch, turns user actions into UiEvents pushed on uiEvents,
 * and renders each state passed to setState. On view creation it configures the toolbar, emits
 * SetupEvent, then forwards each switch click as a SwitchChangedEvent holding the switch's checked
 * value. On view destruction it emits StopTrackingEvent. A state sets the switch and its
 * description, shows or hides a non-cancelable loading dialog, or shows a success or error toast.
 */
package it.quanolio.shopping.ui.more.settings.update.data

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import it.quanolio.shopping.R
import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.ui.IQuanolioToastActivity
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.CenteredTopBarOwner
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.more.settings.update.data.DataSharingState.FailState
import it.quanolio.shopping.ui.more.settings.update.data.DataSharingState.HideLoading
import it.quanolio.shopping.ui.more.settings.update.data.DataSharingState.ShowLoading
import it.quanolio.shopping.ui.more.settings.update.data.DataSharingState.SuccessState
import it.quanolio.shopping.ui.more.settings.update.data.DataSharingState.SwitchState
import it.quanolio.shopping.util.widgets.emplatetoast.QuanolioToastData
import io.reactivex.subjects.PublishSubject
import com.mateuszkoslacz.moviper.base.view.fragment.autoinject.passive.ViperAiPassiveFragment
import com.jakewharton.rxbinding3.view.clicks

class DataSharingFragment : ViperAiPassiveFragment<DataSharingContract.View>(), DataSharingContract.View {
  override val uiEvents = PublishSubject.create<UiEvent>()
  override fun getLayoutId(): Int = R.layout.fragment_data_sharing

  override fun injectViews(view: View) {
  }

  /**
   * Built on first use, so a hideLoading before any showLoading still creates the dialog before
   * dismissing it.
   */
  private val alertDialog by lazy { createLoadingDialog() }

  /**
   * The user cannot cancel the dialog, so it closes only through states that call hideLoading.
   */
  private fun createLoadingDialog() =
    AlertDialog.Builder(context)
      .setTitle(R.string.please_wait)
      .setCancelable(false)
      .setView(ProgressBar(context))
      .create()

    override fun createPresenter() = DataSharingPresenter()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupToolbar()
    // SetupEvent goes out before the click stream is wired, so it is the first event this view
    // sends on uiEvents.
    uiEvents.onNext(DataSharingEvent.SetupEvent)
    // Maps each toggle event to the toggle's current checked state
    view.findViewById<SwitchCompat>(R.id.toggle).clicks()
      .map {
        // The switch is read after the click has toggled it, so the event carries the value the
        // user just chose.
        view.findViewById<SwitchCompat>(R.id.toggle).isChecked
      }
      .map(DataSharingEvent::SwitchChangedEvent)
      .subscribe(uiEvents)
  }

  private fun setSwitchState(enabled: Boolean) {
    with(view!!) {
      findViewById<SwitchCompat>(R.id.toggle).isChecked = enabled
      // Skips the thumb animation, so a value set from a state shows at once.
      findViewById<SwitchCompat>(R.id.toggle).jumpDrawablesToCurrentState()
    }
  }

  /**
   * The activity is cast without a check, so the host activity must implement CenteredTopBarOwner.
   */
  private fun setupToolbar() {
    (activity as CenteredTopBarOwner).configTopbar(
      StatusbarConfig.noOverrides,
      ToolbarConfig.Builder()
        .setTitle(getString(R.string.allow_third_party_title))
        .setBackButtonType(BackButtonType.DefaultBackButton {
          activity?.onBackPressed()
        })
        .build()
    )
  }

  override fun setState(state: DataSharingState) {
    when (state) {
      is SuccessState -> {
        setSwitchState(state.guest.allowThirdPartyData)
        hideLoading()
        showToast {
          showUpdateSuccessToast(getString(R.string.profile_updated))
        }
      }
      is SwitchState -> {
        setSwitchState(state.isEnabled)
        hideLoading()
        val description: TextView? = view?.findViewById(R.id.switch_description)
        // A blank text falls back to the default label. One case is the empty string the
        // interactor returns when no data-sharing toggle is configured.
        if (state.switchText.isNotBlank()) {
          description?.text = state.switchText
        } else {
          description?.setText(R.string.allow_third_party_button)
        }
      }
      is FailState -> {
        timber.log.Timber.e(state.err)
        hideLoading()
        showToast {
          val error = state.err.getNetworkError()
          showUpdateErrorToast(error.message)
        }
        // After the error toast, puts the switch back to the value it had before the failed
        // update.
        setSwitchState(state.originalSwitchState)
      }
      ShowLoading -> showLoading()
      HideLoading -> hideLoading()
    }
  }

  private fun hideLoading() {
    alertDialog.dismiss()
  }

  private fun showLoading() {
    alertDialog.show()
  }

  /**
   * The toast is only built when the activity is an IQuanolioToastActivity with a toast manager.
   */
  private fun showToast(toast: () -> QuanolioToastData) {
    (activity as? IQuanolioToastActivity)?.quanolioToastManager?.show(toast())
  }

  private fun showUpdateErrorToast(message: String) = QuanolioToastData.ToastDataBuilder()
    .setMessage(message)
    .setIcon(R.drawable.error_toast)
    .setLeftBackgroundColor(R.color.red)
    .build()

  private fun showUpdateSuccessToast(message: String) = QuanolioToastData.ToastDataBuilder()
    .setMessage(message)
    .setIcon(R.drawable.checkin_no_circle)
    .setLeftBackgroundColor(R.color.toast_success)
    .build()

  override fun onDestroyView() {
    // Sent before super.onDestroyView, so the stop event goes out while this fragment's view still
    // exists.
    uiEvents.onNext(DataSharingEvent.StopTrackingEvent)
    super.onDestroyView()
  }
}
