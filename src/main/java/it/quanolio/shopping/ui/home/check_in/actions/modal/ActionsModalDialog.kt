/*
 * Shows the check-in actions as a bottom sheet that hosts an ActionsModalFragment inside its
 * container layout. newInstance stores the screen enum in the arguments, and the lazy screen
 * property reads it back when onAttach places the child fragment. Cancelling the sheet logs a
 * modal-closed event before the default handling runs. onViewCreated sets the peek height to the
 * full display height.
 */
package it.quanolio.shopping.ui.home.check_in.actions.modal

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.home.check_in.actions.modal.viper.ActionsModalFragment
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import org.koin.android.ext.android.inject

class ActionsModalDialog : BottomSheetDialogFragment() {
  companion object {
    private const val ACTIONS_MODAL_SCREEN_KEY = "screen_key"

    fun newInstance(screen: AnalyticsEvent.ScreenEnum) =
      ActionsModalDialog().also {
        it.arguments = bundleOf(ACTIONS_MODAL_SCREEN_KEY to screen)
      }
  }

  private val eventsLogger: IEventsLogger by inject()
  private val screen: AnalyticsEvent.ScreenEnum by lazy {
    // The cast is to a non-null type, so this throws if the arguments are missing or hold no
    // screen. Create the dialog through newInstance so the key is always set.
    arguments?.getSerializable(ACTIONS_MODAL_SCREEN_KEY) as AnalyticsEvent.ScreenEnum
  }

  override fun getTheme(): Int {
    return R.style.TransparentBottomSheetDialog
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)

    childFragmentManager.beginTransaction().apply {
      replace(
        R.id.fragment_container_holder,
        ActionsModalFragment.newInstance(screen)
      )
    }.commit()
  }

  override fun onCancel(dialog: DialogInterface) {
    eventsLogger.logCheckInModalClosed()
    super.onCancel(dialog)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return inflater.inflate(R.layout.fragment_container, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    (dialog as BottomSheetDialog).behavior.run {
      peekHeight = resources.displayMetrics.heightPixels
    }
  }
}
