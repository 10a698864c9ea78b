package it.quanolio.shopping.util.widgets.emplatebottomsheet

import it.quanolio.shopping.factory.strategies.onboarding.ConfirmableBottomSheetData
import it.quanolio.shopping.factory.strategies.onboarding.RedirectingBottomSheetData
import it.quanolio.shopping.util.widgets.emplatebottomsheet.listeners.OnCollapseListener
import it.quanolio.shopping.util.widgets.emplatebottomsheet.listeners.OnSkipListener

/**
 * An activity that holds the persistent onboarding bottom sheets, so that hosted fragments can
 * ask it to show one.
 */
interface BottomSheetActivity {

    fun showConfirmPersistentBottomSheet(
        data: ConfirmableBottomSheetData,
        onCollapseListener: OnCollapseListener
    )

    fun showRedirectPersistentBottomSheet(
        data: RedirectingBottomSheetData,
        collapseListener: OnCollapseListener,
        onSkipListener: OnSkipListener
    )
}
