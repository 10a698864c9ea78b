/*
 * Epoxy model that fills a generic single-row layout with one reward. Epoxy assigns the
 * attributes, calls bind with a RowSingleViewHolder, and later calls unbind, which also lets the
 * holder reset itself. When item is still a loading placeholder, bind returns at once and leaves
 * the holder as it was.
 */
package it.quanolio.shopping.ui.rows.types.rewards

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.rows.types.RowSingleViewHolder
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.setTextAndShowIfNotBlank
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

@EpoxyModelClass(layout = R.layout.row_generic_single)
abstract class RewardRowSingleItem : EpoxyModelWithHolder<RowSingleViewHolder>() {
  @EpoxyAttribute var item: Loadable<RowItem.Reward> = Loadable.LoadingObject()
  @EpoxyAttribute var clickAction: () -> Unit = {}
  @EpoxyAttribute var showPoints: Boolean = false
  @EpoxyAttribute var imageRatio: Float = 0f

  /**
   * Switches the points text to 18sp medium sans-serif; nothing in this model sets the style back
   * when points are hidden.
   */
  private fun setBigPrice(view: TextView) {
    view.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
  }

  override fun bind(holder: RowSingleViewHolder) {
    when (item) {
      is Loadable.LoadingObject -> return
      is Loadable.Data<RowItem.Reward> -> {
        // The cast is needed because item is a mutable property, so the when branch alone does not
        // smart-cast it.
        val data = (item as Loadable.Data).data
        holder.title.setTextAndShowIfNotBlank(data.name)

        if (showPoints) {
          holder.pricePrimary.show()
          // For a cost of 5 this gives "5 " followed by the word Plural.points picks for a count
          // of 5.
          holder.pricePrimary.text = "${data.cost} ${Plural.points(PluralType.Counted(data.cost))}"
          setBigPrice(holder.pricePrimary)
        } else {
          holder.pricePrimary.gone()
        }

        holder.image.loadImage(data.thumbnail.urls.mobile, imageRatio)

        // With info present the title is held to one line to leave room for the subtitle; blank
        // info hides the subtitle and lets the title use two lines.
        if (!data.info.isBlank()) {
          holder.subtitle1.text = data.info
          holder.subtitle1.show()
          holder.title.maxLines = 1
        } else {
          holder.title.maxLines = 2
          holder.subtitle1.gone()
        }

        // The listener reads clickAction only when tapped, so it runs whichever lambda this model
        // holds at that time.
        holder.container.setOnClickListener { clickAction.invoke() }
      }
    }
  }

  /**
   * Runs Epoxy's own unbind first, then the holder's unbind.
   */
  override fun unbind(holder: RowSingleViewHolder) {
    super.unbind(holder)
    holder.unbind()
  }
}
