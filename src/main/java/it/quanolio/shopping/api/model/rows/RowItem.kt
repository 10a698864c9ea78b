package it.quanolio.shopping.api.model.rows

import com.google.gson.annotations.SerializedName
import it.quanolio.shopping.api.model.media.Media

/**
 * One piece of content shown in a row or a list. The data kinds are built by the item parsers in
 * api.parser.rows.items; their fields carry the same JSON names the parsers read, so an item that
 * Gson writes (cache, screen arguments) parses back unchanged.
 */
sealed class RowItem {

    abstract val id: Int

    data class Post(
        override val id: Int,
        val name: String,
        val thumbnail: Media,
        val label: String,
        val shopId: Int?,
        val pricingPrimary: String,
        val pricingSecondary: String,
        val expires: String,
        val author: String,
        val parameters: String,
        val updatedAt: String,
    ) : RowItem() {
        companion object {
            /** Stands in for a post while its row loads. */
            val loadingObject = Post(
                id = LOADING_ID, name = "", thumbnail = Media.placeholder(), label = "", shopId = null,
                pricingPrimary = "", pricingSecondary = "", expires = "", author = "", parameters = "",
                updatedAt = "",
            )
        }
    }

    data class Reward(
        override val id: Int,
        val exclusive: Boolean,
        val name: String,
        val thumbnail: Media,
        val info: String,
        val cost: Int,
        val unavailable: String,
        val description: String,
        val categories: List<String>,
        val redeemType: String,
        val limits: String,
        val userCanRedeem: Boolean,
        val warning: String,
        val errorMessage: String,
        val helpText: String,
        val redemptionMessage: String,
    ) : RowItem() {

        /** The reward is handed over by mall staff to the user. */
        val isUserRedeem: Boolean get() = redeemType == REDEEM_TYPE_USER

        /** The reward is redeemed outside the app (a partner's shop or site). */
        val isExternal: Boolean get() = redeemType == REDEEM_TYPE_EXTERNAL

        /** The message shown after a SwitchPay redemption; null for any other redeem type. */
        val switchPayMessage: String?
            get() = redemptionMessage.takeIf { redeemType == REDEEM_TYPE_SWITCH_PAY && it.isNotBlank() }

        companion object {
            const val REDEEM_TYPE_USER = "user"
            const val REDEEM_TYPE_EXTERNAL = "external"
            const val REDEEM_TYPE_SWITCH_PAY = "switch_pay"

            /** Stands in for a reward while its row loads. */
            val loadingObject = Reward(
                id = LOADING_ID, exclusive = false, name = "", thumbnail = Media.placeholder(), info = "",
                cost = 0, unavailable = "", description = "", categories = emptyList(), redeemType = "",
                limits = "", userCanRedeem = false, warning = "", errorMessage = "", helpText = "",
                redemptionMessage = "",
            )
        }
    }

    data class Activity(
        override val id: Int,
        val name: String,
        val cost: Int?,
        val thumbnail: Media,
        val formattedTime: String,
        val externalLink: String,
        val hasSignUp: Boolean,
        val place: String,
        val description: String,
        @SerializedName("is_already_signed_up")
        val hasRegistered: Boolean,
        val limits: String?,
    ) : RowItem() {

        /** The activity's time, already formatted by the backend for display. */
        val date: String get() = formattedTime

        companion object {
            /** Stands in for an activity while its row loads. */
            val loadingObject = Activity(
                id = LOADING_ID, name = "", cost = null, thumbnail = Media.placeholder(), formattedTime = "",
                externalLink = "", hasSignUp = false, place = "", description = "", hasRegistered = false,
                limits = null,
            )
        }
    }

    data class Competition(
        override val id: Int,
        val name: String,
        val description: String,
        val thumbnail: Media,
        val cost: Int,
        val expires: String,
        val hasParticipated: Boolean,
        val externalLink: String,
    ) : RowItem() {
        companion object {
            /** Stands in for a competition while its row loads. */
            val loadingObject = Competition(
                id = LOADING_ID, name = "", description = "", thumbnail = Media.placeholder(), cost = 0,
                expires = "", hasParticipated = false, externalLink = "",
            )
        }
    }

    data class Game(
        override val id: Int,
        val thumbnail: Media,
        val title: String,
        val label: String,
        val description: String,
        @SerializedName("expires")
        val validTill: String,
        val rewards: MutableList<Reward>,
        val cost: Int?,
        @SerializedName("cant_redeem_message")
        val canNotPlayMessage: String?,
    ) : RowItem() {

        val expires: String get() = validTill

        /** Why the guest cannot play now; null when the game can be played. */
        val cantRedeemMessage: String? get() = canNotPlayMessage

        companion object {
            /** Stands in for a game while its row loads. */
            val loadingObject = Game(
                id = LOADING_ID, thumbnail = Media.placeholder(), title = "", label = "", description = "",
                validTill = "", rewards = mutableListOf(), cost = null, canNotPlayMessage = null,
            )
        }
    }

    data class Film(
        override val id: Int,
        val title: String,
        val thumbnail: Media?,
        val poster: String,
        val url: String,
    ) : RowItem() {
        companion object {
            /** Stands in for a film while its row loads. */
            val loadingObject = Film(id = LOADING_ID, title = "", thumbnail = null, poster = "", url = "")
        }
    }

    /**
     * Posts of shops the guest does not follow, listed after the followed shops' posts. [id] is
     * the shop's id; [isSubscribed] tells whether the guest follows it now.
     */
    data class ExtraShops(override val id: Int, val isSubscribed: Boolean = false) : RowItem()

    /** The "follow more shops" entry appended to post carousels. */
    object FollowMoreShops : RowItem() {
        override val id: Int = FOLLOW_MORE_SHOPS_ID
    }

    /** The separator between a list's base posts and its extra posts. */
    data class MidSection(override val id: Int, val hasBasePosts: Boolean) : RowItem()

    /** An item that failed to parse; it shows nothing. */
    object Unknown : RowItem() {
        override val id: Int = UNKNOWN_ID
    }

    private companion object {
        const val LOADING_ID = -1
        const val FOLLOW_MORE_SHOPS_ID = -2
        const val UNKNOWN_ID = -3
    }
}
