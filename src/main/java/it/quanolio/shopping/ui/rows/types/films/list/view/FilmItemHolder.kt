/*
 * Binds the views of a film row, plus three placeholder views that stand in while data loads.
 * showLoading clears the real content and shows the placeholders. hideLoading only hides the
 * placeholders, so the caller must fill the image, title and hours itself.
 */
package it.quanolio.shopping.ui.rows.types.films.list.view

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rows.view_holder.KotlinEpoxyHolder
import it.quanolio.shopping.util.widgets.ErrorHandlingImageView
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

class FilmItemHolder : KotlinEpoxyHolder() {
    val container by bind<ConstraintLayout>(R.id.movie_image_container)
    val image by bind<ErrorHandlingImageView>(R.id.movie_thumbnail)
    val title by bind<TextView>(R.id.movie_title)
    val playingHours by bind<TextView>(R.id.movie_opening_hours)
    private val thumbnailMock by bind<View>(R.id.thumbnail_mock)
    private val titleMock by bind<View>(R.id.title_mock)
    private val openingHoursMock by bind<View>(R.id.opening_hours_mock)

    fun hideLoading() {
        thumbnailMock.gone()
        titleMock.gone()
        openingHoursMock.gone()
    }

    fun showLoading() {
        // Resets the thumbnail to a plain color so a recycled view shows no earlier film's image.
        image.setImageResource(R.color.light)
        title.text = null
        playingHours.text = null

        thumbnailMock.show()
        titleMock.show()
        openingHoursMock.show()
    }
}
