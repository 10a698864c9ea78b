package it.quanolio.shopping.ui.more.settings.update

import android.os.Bundle
import com.mateuszkoslacz.moviper.iface.view.ViperView
import io.reactivex.Observable

/**
 * A screen that edits part of the profile and saves it with one button.
 */
interface UpdateView : ViperView {
    fun getArgs(): Bundle?

    val updateViewEvents: Observable<UpdateViewEvent>

    fun setSaveButtonEnabled(enabled: Boolean)

    /**
     * Asks whether to leave the screen and drop the unsaved changes.
     */
    fun showUnsavedChangesDialog()
}
