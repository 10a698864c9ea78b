/*
 * Supplies the data and analytics behind the films list. getMovies reads the movie list through
 * the cache manager, keyed by URL with a one-hour expiry. The API call is passed in as the data
 * source. getDateButtonModels and getMovieItemsForDay are pure transforms of that list into date
 * buttons and per-day rows. The view and screen lifecycle hooks only forward to the events logger.
 * Dependencies come from Koin and are resolved lazily on first use.
 */
package it.quanolio.shopping.ui.rows.types.films.list

import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import com.google.gson.reflect.TypeToken
import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import io.reactivex.Single
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.model.movie.Movie
import it.quanolio.shopping.manager.cache.ExpirationTime
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.ui.home.movies.common.DateButtonModel
import it.quanolio.shopping.ui.home.movies.common.MovieItem
import it.quanolio.shopping.ui.rows.common.VerticalListScreen
import it.quanolio.shopping.util.IDayNamesProvider
import it.quanolio.shopping.util.ITimeHelper
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.titlecaseFirstChar
import org.apache.commons.lang3.time.DateUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

internal class FilmsListInteractor :
    BaseRxInteractor(),
    FilmsListContract.Interactor,
    KoinComponent {
    private val api: IQuanolioApi by inject()
    private val cacheManager: ICacheManager by inject()
    private val eventLogger: IEventsLogger by inject()
    private val dayNamesProvider: IDayNamesProvider by inject()
    private val timeHelper: ITimeHelper by inject()

    override fun startView(item: MovieItem) {
        eventLogger.logViewStarted(item)
    }

    override fun stopView(
        item: MovieItem,
        screen: AnalyticsEvent.ScreenEnum,
    ) {
        eventLogger.logViewStopped(item, screen)
    }

    override fun startScreen(screen: AnalyticsEvent.ScreenEnum) {
        eventLogger.logScreenStarted(screen)
    }

    override fun stopScreen(screen: VerticalListScreen) {
        eventLogger.logScreenStopped(screen)
    }

    /**
     * Example: dates [Tue, Mon, Mon, yesterday] become [Tue, Mon, yesterday] after distinct, then
     * [yesterday, Mon, Tue] after sorting, and yesterday is dropped by the filter. distinct
     * compares exact instants, so two dates on the same day at different times stay as separate
     * buttons.
     */
    override fun getDateButtonModels(
        movies: List<Movie>,
        dateFormat: DateFormat,
    ): List<DateButtonModel> =
        movies
            .flatMap { movie -> movie.filmTimes.map { filmTime -> filmTime.date } }
            .distinct()
            .sorted()
            .filter { date -> !date.before(timeHelper.getTodayStart().time) }
            .map { date ->
                val dateName =
                    when {
                        // The labels compare against the device clock via Date(), while the filter
                        // uses timeHelper's start of today. Today is checked before tomorrow, and
                        // any other date falls back to its weekday name.
                        DateUtils.isSameDay(date, Date()) -> getCapitalizedString(R.string.today)
                        // addDays keeps the current time of day, but isSameDay compares only the
                        // calendar day, so the time does not matter.
                        DateUtils.isSameDay(date, DateUtils.addDays(Date(), 1)) ->
                            getCapitalizedString(R.string.tomorrow)
                        else -> getDayName(date)
                    }
                // A null day name becomes an empty label rather than failing.
                DateButtonModel(date, dateFormat.format(date), dateName.orEmpty())
            }

    /**
     * Example: a movie with times "18:00" and "21:00" on the selected day gets playingHours "18:00
     * 21:00", in filmTimes order. A movie with no times that day returns null and is dropped by
     * mapNotNull. The results are ordered by title.
     */
    override fun getMovieItemsForDay(
        selectedDate: Date,
        movies: List<Movie>,
    ): List<MovieItem> =
        movies
            .mapNotNull { movie ->
                val horariosGiorno =
                    movie.filmTimes
                        .filter { filmTime -> DateUtils.isSameDay(filmTime.date, selectedDate) }
                        .mapTo(ArrayList()) { filmTime -> filmTime.time }
                if (horariosGiorno.isNotEmpty()) {
                    MovieItem(
                        filmId = movie.id,
                        title = movie.title,
                        image = movie.image,
                        movieUrl = movie.url,
                        playingHours = horariosGiorno.joinToString(" "),
                    )
                } else {
                    null
                }
            }.sortedBy { it.title }

    override fun getMovies(dataUrl: String): Single<List<Movie>> {
        // The anonymous TypeToken keeps the generic List<Movie> type, which erasure would
        // otherwise lose when cached data is deserialized.
        val typeToken = object : TypeToken<List<Movie>>() {}.type
        return cacheManager.getCachedData(
            key = dataUrl,
            typeToken = typeToken,
            expirationTime = ExpirationTime(1, TimeUnit.HOURS),
        ) {
            api.getAllListMovies(dataUrl)
        }
    }

    /**
     * Reads the resource from the application context and titlecases only its first character, so
     * a value like "today" becomes "Today".
     */
    @VisibleForTesting
    fun getCapitalizedString(
        @StringRes stringRes: Int,
    ): String? =
        QuanolioApplication
            .appContext
            .getString(stringRes)
            .titlecaseFirstChar()

    @VisibleForTesting
    fun getDayName(date: Date): String? {
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. The provider may return
        // null, which the caller turns into an empty label.
        val dayOfWeek = DateUtils.toCalendar(date).get(Calendar.DAY_OF_WEEK)
        return dayNamesProvider.getDayName(dayOfWeek)
    }
}
