/*
 * Registers one shared film-by-id use case, built on the API client taken from the Koin graph.
 */
package it.quanolio.shopping.di

import it.quanolio.shopping.domain.film.GetFilmByIdUseCase
import it.quanolio.shopping.domain.film.IGetFilmByIdUseCase
import org.koin.dsl.module

val filmsModule = module {

    single<IGetFilmByIdUseCase> {
        GetFilmByIdUseCase(
            api = get()
        )
    }

}
