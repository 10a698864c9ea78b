/*
 * Holds one date choice: the date, its two display texts and whether it is selected.
 */
package it.quanolio.shopping.ui.home.movies.common

import java.util.Date

class DateButtonModel(val date : Date, val dateString : String, val dayString: String, var selected : Boolean  = false) {}
