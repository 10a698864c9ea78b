package it.quanolio.shopping.factory.strategies.onboarding

import androidx.annotation.StringRes

/**
 * Content of a quick-guide persistent bottom sheet.
 */
sealed class BottomSheetData(
    @StringRes val titleRes: Int,
    @StringRes val textRes: Int
)

/**
 * A sheet that is only confirmed with an OK button.
 */
class ConfirmableBottomSheetData(
    @StringRes titleRes: Int,
    @StringRes textRes: Int
) : BottomSheetData(titleRes, textRes)

/**
 * A sheet whose button switches to the bottom-navigation tab [targetTab]; it can be skipped.
 */
class RedirectingBottomSheetData(
    @StringRes titleRes: Int,
    @StringRes textRes: Int,
    @StringRes val buttonRes: Int,
    val targetTab: Int
) : BottomSheetData(titleRes, textRes)
