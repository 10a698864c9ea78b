package it.quanolio.shopping.ui.base.detailsnav

import android.content.Context
import android.os.Bundle
import com.hannesdorfmann.mosby.mvp.MvpView
import io.reactivex.Observable

/**
 * The view of a details pager: one page per data object, swiped left and right, with an optional
 * middle button under the pages.
 */
interface ViperDetailsView<T> : MvpView {
    val context: Context

    /** The extras the screen was started with: the ids to show and the selected one. */
    val args: Bundle?

    /** The position of each page the user moves to. */
    val pageSelections: Observable<Int>

    /** Presses on the middle button. */
    val middleButtonClicks: Observable<Unit>

    /** Shows one page per object of [dataObjects], starting on [selectedPosition]. */
    fun showDataObjects(dataObjects: List<T>, selectedPosition: Int)

    fun showMiddleButton()

    fun hideMiddleButton()
}
