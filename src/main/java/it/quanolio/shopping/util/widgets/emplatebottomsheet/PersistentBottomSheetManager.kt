/*
 * Configures and reveals one of two persistent bottom sheets that already sit in a layout: a
 * confirm sheet with a single OK button, and a redirect sheet with an action button and a skip
 * link. Each show method fills the title and description from string resources and wires click
 * handlers that collapse the sheet. It then registers a collapse callback and asks for expansion
 * through withDelay(750). Both methods share the stored callback, so each call removes the
 * previous call's callback from the behavior it is given before adding its own.
 */
package it.quanolio.shopping.util.widgets.emplatebottomsheet

import android.view.View
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetBehavior

import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.onboarding.ConfirmableBottomSheetData
import it.quanolio.shopping.factory.strategies.onboarding.RedirectingBottomSheetData
import it.quanolio.shopping.util.widgets.QuanolioButton
import it.quanolio.shopping.util.widgets.withDelay
import it.quanolio.shopping.util.widgets.emplatebottomsheet.listeners.OnCollapseListener
import it.quanolio.shopping.util.widgets.emplatebottomsheet.listeners.OnSkipListener

/**
 * Fills in and shows the two persistent bottom sheet layouts. Each show call wires the sheet's
 * buttons and puts its collapse callback on its BottomSheetBehavior in place of the last one.
 */
class PersistentBottomSheetManager {

    /** The collapse callback of the last show call; the next show call replaces it. */
    private var collapseCallback: BottomSheetBehavior.BottomSheetCallback? = null

    /**
     * Runs inside the view's context so getString resolves the resources there, while findViewById
     * still resolves to the View receiver because Context has no such method; title and desc are
     * string resource ids, titleId and descriptionId are view ids.
     */
    private fun View.setupTitleAndDesc(
        titleId: Int,
        descriptionId: Int,
        title: Int,
        desc: Int
    ) =
        context.run {
            findViewById<TextView>(titleId).text = getString(title)
            findViewById<TextView>(descriptionId).text = getString(desc)
        }

    fun showConfirmPersistentBottomSheet(
        bottomSheetView: View,
        bottomSheetData: ConfirmableBottomSheetData,
        collapseListener: OnCollapseListener
    ) {
        // BottomSheetBehavior.from throws unless the view's layout params carry a
        // BottomSheetBehavior, as for a CoordinatorLayout child with one set.
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView)

        bottomSheetView.setupTitleAndDesc(
            R.id.tv_bottomsheet_confirm_title,
            R.id.tv_bottomsheet_confirm_desc,
            bottomSheetData.titleRes,
            bottomSheetData.textRes
        )

        bottomSheetView.findViewById<QuanolioButton>(R.id.btn_bottomsheet_okay).apply {
            val context = bottomSheetView.context

            this.text = context.getString(R.string.ok)
            // Only collapses the sheet; collapseListener then runs through the state callback
            // registered below, not from this click handler.
            setOnClickListener {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        // Registered before expansion is requested, so a later collapse reports to
        // collapseListener, whether it comes from the button, a drag or any other state change.
        bottomSheetBehavior.handleCollapsedState(collapseListener)
        // Expansion is requested after the delay, not at once, and this state change passes
        // through the behavior's callbacks like any other.
        withDelay(750) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    fun showRedirectPersistentBottomSheet(
        bottomSheetView: View,
        redirectListener: (Int) -> Unit,
        bottomSheetData: RedirectingBottomSheetData,
        collapseListener: OnCollapseListener,
        skipListener: OnSkipListener
    ) {
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView)

        bottomSheetView.setupTitleAndDesc(
            R.id.tv_bottomsheet_redirect_title,
            R.id.tv_bottomsheet_redirect_desc,
            bottomSheetData.titleRes,
            bottomSheetData.textRes
        )

        bottomSheetView.findViewById<QuanolioButton>(R.id.btn_bottomsheet_action).apply {
            val context = bottomSheetView.context

            text = context.getString(bottomSheetData.buttonRes)
            // Hands the target tab to the caller first, then collapses, which in turn triggers
            // collapseListener through the state callback.
            setOnClickListener {
                redirectListener(bottomSheetData.targetTab)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        bottomSheetView.findViewById<TextView>(R.id.tv_bottomsheet_skip).apply {
            // Skip and action both end in a collapse, so collapseListener runs in either case,
            // here after skipListener.
            setOnClickListener {
                skipListener.onSkip()
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        bottomSheetBehavior.handleCollapsedState(collapseListener)
        withDelay(750) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun BottomSheetBehavior<View>.handleCollapsedState(collapseListener: OnCollapseListener) {
        // Drops the callback stored by the previous show call from this behavior, so repeated show
        // calls on one sheet do not stack collapse callbacks.
        collapseCallback?.let { removeBottomSheetCallback(it) }
        addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // Fires on every entry into STATE_COLLAPSED, so one show call can report
                    // several collapses if the sheet is expanded and collapsed again; all other
                    // states are ignored.
                    BottomSheetBehavior.STATE_COLLAPSED -> collapseListener.onCollapse()
                    else -> {}
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        }.also { collapseCallback = it })
    }
}
