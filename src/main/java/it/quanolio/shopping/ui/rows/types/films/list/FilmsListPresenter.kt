/*
 * Loads a movie list from a URL through the interactor, derives day buttons from it, preselects
 * the first day and emits only that day's movie items. The load records its URL on subscription so
 * later day clicks can refetch from it. After a view attaches, its DaysItemClicked events trigger
 * a fresh fetch filtered to the clicked day, shown as Loadable data items on the main thread.
 * Clicking a movie routes to its URL only when one is present.
 */
package it.quanolio.shopping.ui.rows.types.films.list

import io.reactivex.Observable
import it.quanolio.shopping.api.model.movie.Movie
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.ui.home.movies.common.DateButtonModel
import it.quanolio.shopping.ui.home.movies.common.MovieItem
import it.quanolio.shopping.ui.rows.common.AllListUiEvents
import it.quanolio.shopping.ui.rows.common.FilmsListUiEvents
import it.quanolio.shopping.ui.rows.helper.BaseViperListPresenter
import it.quanolio.shopping.util.subscribeSafe
import io.reactivex.disposables.Disposable
import java.text.DateFormat
import java.util.Locale
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FilmsListPresenter : BaseViperListPresenter<MovieItem, FilmsListContract.View, FilmsListContract.Interactor, FilmsListContract.Routing>() {

    /**
     * Set by getData when its stream is subscribed, and read by the day-click handler for each
     * refetch.
     */
    private var dataUrl: String = ""

    override fun createInteractor(): FilmsListContract.Interactor = FilmsListContract.Module.interactor()

    override fun createRouting(): FilmsListContract.Routing = FilmsListContract.Module.routing()

    override fun getData(dataUrl: String, sortType: String?): Observable<List<MovieItem>> {
        return interactor.getMovies(dataUrl)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { this.dataUrl = dataUrl }
            .map { movies ->
                val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault())
                val dateButtons: List<DateButtonModel> = interactor.getDateButtonModels(movies, dateFormat)
                // The first day is preselected
                view?.let {
                    // An empty button list makes this index throw, which fails the stream.
                    dateButtons[0].selected = true
                    it.setDateButtons(dateButtons)
                }
                // The first day's items are emitted whether or not a view is attached.
                interactor.getMovieItemsForDay(dateButtons[0].date, movies)
            }
            .toObservable()
    }

    override fun handleItemClick(clickedItem: MovieItem) {
        clickedItem.movieUrl?.let {
            routing.goToCinemaWebsite(it)
        }
    }

    override fun attachView(view: FilmsListContract.View?) {
        super.attachView(view)
        view?.let {
            // Click handling starts only once a view exists, because the events come from that
            // view.
            addSubscription(dayItemClicked(it.uiEvents))
        }
    }

    private fun dayItemClicked(uiEvents: Observable<AllListUiEvents>): Disposable {
        return uiEvents
            .ofType(FilmsListUiEvents.DaysItemClicked::class.java)
            .subscribeOn(Schedulers.io())
            .map { it.buttonModel }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { dayModel ->
                val single = interactor
                        .getMovies(dataUrl)
                        .subscribeOn(Schedulers.io())
                        .map { movies: List<Movie> -> interactor.getMovieItemsForDay(dayModel.date, movies) }
                        .map { movieItems -> movieItems.map { Loadable.Data(it) } }
                        .observeOn(AndroidSchedulers.mainThread())
                // Each click adds its own fetch subscription, so overlapping clicks each show
                // their items in completion order.
                addSubscription(
                    single.subscribeSafe { items ->
                        view?.showItems(items)
                    }
                )
            }
    }

}
