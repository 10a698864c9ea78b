package it.quanolio.shopping.domain.film

import io.reactivex.Single
import it.quanolio.shopping.api.model.movie.Movie

/**
 * Loads one film with its show times.
 */
interface IGetFilmByIdUseCase {
    operator fun invoke(id: Int): Single<Movie>
}
