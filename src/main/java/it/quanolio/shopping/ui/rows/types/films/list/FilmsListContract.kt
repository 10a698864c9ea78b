/*
 * Declares the contract for the films list screen. The module companion hands out the interactor
 * and routing. The interactor turns fetched movies into date buttons and into per-day movie items.
 * The routing reaches a context and opens a cinema web page. The view shows date buttons above an
 * Epoxy list of MovieItem.
 */
package it.quanolio.shopping.ui.rows.types.films.list

import android.app.Activity
import android.content.Context
import android.os.Bundle
import io.reactivex.Single
import it.quanolio.shopping.api.model.movie.Movie
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.home.movies.common.DateButtonModel
import it.quanolio.shopping.ui.home.movies.common.MovieItem
import it.quanolio.shopping.ui.rows.helper.ViperEpoxyListInteractor
import it.quanolio.shopping.ui.rows.helper.ViperEpoxyListView
import java.text.DateFormat
import java.util.Date
import com.mateuszkoslacz.moviper.iface.view.ContextHolder
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting

interface FilmsListContract {
    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Returns the interactor already held by the companion when it is non-null, otherwise
             * a new FilmsListInteractor; the routing getter below follows the same pattern.
             */
            override fun interactor(): Interactor = Module.interactor ?: FilmsListInteractor()

            override fun routing(): Routing = Module.routing ?: FilmsListRouting()
        }
    }

    interface Interactor : ViperEpoxyListInteractor<MovieItem> {
        override fun attach()

        override fun detach(retainInstance: Boolean)

        /**
         * Builds one button per upcoming show date, labelled with the supplied DateFormat.
         */
        fun getDateButtonModels(
            movies: List<Movie>,
            dateFormat: DateFormat,
        ): List<DateButtonModel>

        /**
         * Keeps only movies with showings on the selected day.
         */
        fun getMovieItemsForDay(
            selectedDate: Date,
            movies: List<Movie>,
        ): List<MovieItem>

        /**
         * Loads the movie list published at dataUrl.
         */
        fun getMovies(dataUrl: String): Single<List<Movie>>
    }

    interface Routing : ViperRxRouting<Activity> {
        override fun attach(router: ContextHolder)

        override fun detach(retainInstance: Boolean)

        /**
         * Nullable, so callers must handle a missing context; isContextAttached reports whether
         * one is present.
         */
        fun getRelatedContext(): Context?

        fun goToCinemaWebsite(path: String)

        fun isContextAttached(): Boolean
    }

    interface View : ViperEpoxyListView<MovieItem> {
        fun setDateButtons(dateButtons: List<DateButtonModel>)

        override fun getArgs(): Bundle

        override fun getContext(): Context
    }
}
