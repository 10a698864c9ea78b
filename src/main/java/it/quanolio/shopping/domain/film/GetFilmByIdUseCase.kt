package it.quanolio.shopping.domain.film

import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.shopping.api.model.movie.Movie
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.domain.activity.homeRows
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The backend has no film-by-id call: the film is looked up in the full ("see all") lists of the
 * home film rows, which carry the films as [Movie]s.
 */
class GetFilmByIdUseCase(
    private val api: IQuanolioApi
) : IGetFilmByIdUseCase, KoinComponent {

    private val consumerApi: ConsumerApi by inject()

    override fun invoke(id: Int): Single<Movie> =
        consumerApi.homeRows()
            .flatMapObservable { rows ->
                Observable.fromIterable(
                    rows.filterIsInstance<Row.List>()
                        .filter { it.rowType == RowType.FILMS && it.seeAllUrl.isNotBlank() }
                        .map { it.seeAllUrl }
                )
            }
            .concatMapSingle { dataUrl -> api.getAllListMovies(dataUrl) }
            .concatMapIterable { movies -> movies }
            .filter { it.id == id }
            .firstOrError()
}
