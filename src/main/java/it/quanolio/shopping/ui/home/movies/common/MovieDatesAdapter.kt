/*
 * Shows one MovieDayButton per DateButtonModel in a RecyclerView. setDateModels replaces the list
 * and redraws everything. A click clears every model's selected flag, marks the clicked model,
 * reports it to the listener, then redraws so each button shows its new checked state.
 */
package it.quanolio.shopping.ui.home.movies.common

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.ui.home.movies.common.radio.MovieDayButton

class MovieDatesAdapter(private val movieTabClicksListener: (DateButtonModel) -> Unit) :
  RecyclerView.Adapter<MovieDatesAdapter.DayViewHolder>() {
  private val dateModels: MutableList<DateButtonModel> = ArrayList()

  fun setDateModels(newDateModels: List<DateButtonModel>) {
    // Copies the references into the adapter's own list, so later changes to the caller's list do
    // not reach it, but setting selected changes the caller's model objects.
    this.dateModels.clear()
    this.dateModels.addAll(newDateModels)
    notifyDataSetChanged()
  }

  override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
    val dateModel = dateModels[position]
    val button = holder.buttonView
    button.dateString = dateModel.dateString
    button.dayString = dateModel.dayString
    button.setOnClickListener {
      dateModels.forEach { it.selected = false }
      dateModel.selected = true
      movieTabClicksListener(dateModel)
      // A full redraw is needed so the button that was checked before gets unchecked, wherever it
      // sits in the list.
      notifyDataSetChanged()
    }
    // Set on every bind because recycled holders still carry the checked state of their previous
    // item.
    button.setChecked(dateModel.selected)
  }


  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
    return DayViewHolder(MovieDayButton(parent.context))
  }

  override fun getItemCount(): Int {
    return dateModels.size
  }

  override fun getItemId(position: Int): Long {
    return position.toLong();
  }

  class DayViewHolder(mView: MovieDayButton) : RecyclerView.ViewHolder(mView) {
    var buttonView: MovieDayButton = mView
  }
}
