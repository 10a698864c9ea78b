/*
 * A bottom sheet that hosts the tier overview without its own button, plus buttons that lead to
 * point history and to the actions sheet. The analytics screen passed to newInstance is stored in
 * the arguments, read lazily, and forwarded to both child screens. The overview fragment is placed
 * in onAttach, before the view exists, and the buttons are wired in onViewCreated.
 */
package it.quanolio.shopping.ui.tiers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.home.check_in.actions.modal.ActionsModalDialog
import it.quanolio.shopping.ui.rewards.history.PointHistoryActivity
import it.quanolio.shopping.ui.tiers.overview.TierOverviewFragment
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.widgets.QuanolioButton

import java.util.Locale

import kotlin.text.capitalize

class TiersModalDialog : BottomSheetDialogFragment() {
    companion object {
        /**
         * Key under which the screen enum is stored in the fragment arguments.
         */
        private const val SCREEN = "check_in_modal_screen"
        fun newInstance(screen: AnalyticsEvent.ScreenEnum) = TiersModalDialog().apply {
            arguments = bundleOf(SCREEN to screen)
        }
    }

    /**
     * Throws if the fragment was built without newInstance, because a missing argument is null and
     * cannot be cast to the non-null enum.
     */
    private val screen by lazy { arguments?.getSerializable(SCREEN) as AnalyticsEvent.ScreenEnum }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        childFragmentManager.beginTransaction().replace(R.id.tierOverviewFragment, TierOverviewFragment.newInstance(TierOverviewFragment.DisplayMode.WITH_NO_BUTTON, screen)).commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tiers_modal_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<View>(R.id.infoButton).setOnClickListener { goToPointsInfo() }
        requireView().findViewById<QuanolioButton>(R.id.getPointsButton).apply {
            setOnClickListener { goToGetPoints() }
            // Capitalizes the uncounted plural of points with the default locale and inserts it
            // into the get_points format string.
            text = context.getString(
                    R.string.get_points,
                    Plural.points(PluralType.NonCounted()).capitalize(Locale.getDefault()),
            )
        }
    }

    private fun goToPointsInfo() {
        context?.run { startActivity(Intent(this, PointHistoryActivity::class.java)) }
    }

    private fun goToGetPoints() {
        // Dismisses this sheet first, allowing state loss, and then shows the actions sheet on the
        // same parent manager, so only one sheet remains visible.
        dismissAllowingStateLoss()
        ActionsModalDialog.newInstance(screen).let { it.show(parentFragmentManager, it.tag) }
    }

    override fun getTheme() = R.style.TransparentBottomSheetDialog
}
