package it.quanolio.shopping.api

import com.google.gson.Gson
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.parking.IParkingApi
import it.quanolio.shopping.api.search.ISearchApi
import it.quanolio.shopping.util.events.api.IEventsApi
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Definitions resolve lazily on first get, so their order here does not matter. Factories build a
 * new object on every lookup and singles build once. The named qualifier lets IQuanolioApi and
 * ConsumerApi each have a second definition alongside their unqualified singles. The Parking API's
 * URL has no version segment, unlike the others.
 */
val networkModule: Module = module {
    // new HTTP client for the given base url
    factory { (baseUrl: String) -> createOkHttpClient(androidContext(), baseUrl, true) }
    // new Retrofit instance for the given base url
    factory { (baseUrl: String) ->
        // Lookup OkHttpClient
        val okhttpClient: OkHttpClient = get { parametersOf(baseUrl) }
        // Because both definitions are factories, every Retrofit lookup also builds its own
        // OkHttpClient, so each API single gets a separate client.
        createRetrofit(
            okHttpClient = okhttpClient,
            gson = get<Gson>(),
            baseUrl = baseUrl
        )
    }
    // single instance of JSON serializer
    single { createGson() }
    // single instance of the URL provider
    single<IUrlProvider> { UrlProvider(androidContext()) }
    // single instance of the API client configured with base url
    single { get<Retrofit> { parametersOf(get<IUrlProvider>().baseUrl + get<IUrlProvider>().version) }.create(IQuanolioApi::class.java) }
    // single instance of the API consumer client configured with base url
    single { get<Retrofit> { parametersOf(get<IUrlProvider>().baseUrl + get<IUrlProvider>().consumerVersion) }.create(ConsumerApi::class.java) }
    // new instance of the API client with extra interceptors
    factory<IQuanolioApi>(named("withExtraInterceptors")) { (interceptors: List<Interceptor>) -> createApi(createRetrofit(createOkHttpClient(androidContext(), get<IUrlProvider>().baseUrl + get<IUrlProvider>().version, true, interceptors), get(), get<IUrlProvider>().baseUrl + get<IUrlProvider>().version)) }
    // new instance of the API consumer client with extra interceptors
    factory<ConsumerApi>(named("withExtraInterceptors")) { (interceptors: List<Interceptor>) -> createApi(createRetrofit(createOkHttpClient(androidContext(), get<IUrlProvider>().baseUrl + get<IUrlProvider>().consumerVersion, true, interceptors), get(), get<IUrlProvider>().baseUrl + get<IUrlProvider>().consumerVersion)) }

    // single instance of the Parking API client configured with base url
    single { get<Retrofit> { parametersOf(get<IUrlProvider>().baseUrl) }.create(IParkingApi::class.java) }

    // single instance of the Search API client configured with base url
    single { get<Retrofit> { parametersOf(get<IUrlProvider>().baseUrl + get<IUrlProvider>().version) }.create(ISearchApi::class.java) }

    // single instance of the Events API client configured with base url
    single { get<Retrofit> { parametersOf(get<IUrlProvider>().baseUrl + get<IUrlProvider>().version) }.create(IEventsApi::class.java) }

    // single instance of the Play Integrity Service
    single<IPlayIntegrityService> { PlayIntegrityService() }
}

/**
 * T is inferred from the declared factory type, e.g. factory<IQuanolioApi> makes T = IQuanolioApi.
 * Retrofit.create rejects non-interface types.
 */
private inline fun <reified T> createApi(retrofit: Retrofit): T = retrofit.create(T::class.java)
