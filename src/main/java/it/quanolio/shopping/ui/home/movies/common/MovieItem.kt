/*
 * Holds a film's id, title, optional image, link and playing hours.
 */
package it.quanolio.shopping.ui.home.movies.common

import it.quanolio.shopping.api.model.media.Media

data class MovieItem (
    val filmId: Int,
    val title: String,
    val image: Media?,
    val movieUrl : String?,
    var playingHours : String
){
  companion object {
    /**
     * A single shared item with filmId -1, a null image and empty strings.
     */
    val loadingObject = MovieItem(-1, "", null, "", "")
  }
}
