/*
 * The Moviper view contract for an Epoxy list. It shows a list of Loadable items, acts as a source
 * of UI and visibility events, and provides its context, its arguments and its toast and dialog
 * methods.
 */
package it.quanolio.shopping.ui.rows.helper

import android.content.Context
import android.os.Bundle
import androidx.annotation.NonNull
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.ui.rows.common.AllListUiEvents
import com.mateuszkoslacz.moviper.iface.view.ViperView

interface ViperEpoxyListView<T> : ViperView, UiEventsSource<AllListUiEvents>, EpoxyVisibilityEventsSource<T> {

    fun showItems(allRowsList: List<Loadable<T>>)
    fun showItsTakingLongerToast()

    @NonNull
    override fun getContext(): Context
    fun getArgs(): Bundle

    fun showTimeOutDialogToast()
    fun showErrorDialog()
    fun hideToastAndClearQueue()
}
