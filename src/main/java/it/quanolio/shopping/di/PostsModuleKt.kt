/*
 * Registers the post use cases as Koin singletons, each bound to its interface type.
 */
package it.quanolio.shopping.di

import it.quanolio.shopping.domain.post.GetPostByIdUseCase
import it.quanolio.shopping.domain.post.IGetPostByIdUseCase
import it.quanolio.shopping.ui.posts.GetPostHtmlUseCase
import it.quanolio.shopping.ui.posts.IGetPostHtmlUseCase
import org.koin.dsl.module

val postsModule = module {
  // Each get() is resolved by the type of its constructor parameter.
  single<IGetPostByIdUseCase> { GetPostByIdUseCase(get(), get()) }
  single<IGetPostHtmlUseCase> { GetPostHtmlUseCase(get(), get()) }
}
