package it.quanolio.shopping.api.search

import io.reactivex.Single
import it.quanolio.shopping.api.search.model.SearchResult
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Search, on baseUrl + version. primaryType is a SearchResultType name (shops, posts, prizes,
 * activities, films).
 */
interface ISearchApi {

    /** The matches of the primary type, as one group. */
    @GET("search/{type}")
    fun getPrimaryResult(@Path("type") primaryType: String, @Query("query") query: String): Single<SearchResult>

    /** The matches of every other type, one group per type. */
    @GET("search/{type}/related")
    fun getRelatedResult(@Path("type") primaryType: String, @Query("query") query: String): Single<List<SearchResult>>
}
