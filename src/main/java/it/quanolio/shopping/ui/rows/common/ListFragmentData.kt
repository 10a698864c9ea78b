package it.quanolio.shopping.ui.rows.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The urls a full list loads: [dataUrl] for its items and, for lists that have them, [extraDataUrl]
 * for the extra items shown after them.
 */
@Parcelize
data class SeeAllDataUrls(
    val dataUrl: String,
    val extraDataUrl: String = "",
) : Parcelable

/**
 * What a full list screen shows: where its data comes from, its title and its kind.
 */
@Parcelize
data class ListFragmentData(
    val dataUrls: SeeAllDataUrls,
    val title: String?,
    val listType: VerticalListScreen,
) : Parcelable
