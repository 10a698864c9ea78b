/*
 * Parcelable card config for a reward row. It fills the RowItemCardConfig fields and carries the
 * reward as JSON, so the card can be passed between screens. Its companion builds preview
 * instances.
 */
package it.quanolio.shopping.ui.composables.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RowRewardCardConfig(
    override val id: Int,
    override val title: String,
    override val subtitle: String?,
    override val imageUrl: String,
    val serializedContent: String,
) : RowItemCardConfig, Parcelable {

    /**
     * The ratio is fixed at 4/3f, about 1.33. It is declared in the body, so it is not written to
     * the parcel and takes no part in equals or copy.
     */
    override val imageRatio: Float = 4/3f

    companion object {

        /**
         * Preview-only instance with a fixed image URL and no usable serialized reward content.
         */
        fun getTestData(
            id: Int = 0,
            title: String = "Preview title",
            subtitle: String? = "Preview subtitle",
        ): RowRewardCardConfig {
            return RowRewardCardConfig(
                id,
                title,
                subtitle,
                "https://upload.wikimedia.org/wikipedia/commons/7/7d/150gizmocat.jpg",
                "",
            )
        }

    }

}
