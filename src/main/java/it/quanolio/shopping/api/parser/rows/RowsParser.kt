/*
 * Turns one JSON row object into a Row. The parser reads "row_type" and matches it against each
 * RowType's serializedName or enum name. Single-item types are built as Row.Single from the "item"
 * object. List types are built as Row.List from the "items" array, passing each element to the
 * Koin-injected item parser for its type, or to parseFilmItem for films. A failure anywhere in
 * invoke, such as a missing "id" or "ratio", is logged through Timber and the result becomes
 * Row.Unknown.
 */
package it.quanolio.shopping.api.parser.rows

import com.google.gson.Gson
import com.google.gson.JsonObject
import it.quanolio.shopping.api.model.media.Media
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.api.parser.rows.items.activity.ActivityItemParser
import it.quanolio.shopping.api.parser.rows.items.competition.CompetitionItemParser
import it.quanolio.shopping.api.parser.rows.items.game.GameItemParser
import it.quanolio.shopping.api.parser.rows.items.post.PostItemParser
import it.quanolio.shopping.api.parser.rows.items.reward.RewardItemParser
import timber.log.Timber
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RowsParser : KoinComponent {

    /**
     * Each item parser is called like a function on a JsonObject, and Koin resolves it on first
     * access.
     */
    internal val parsePost: PostItemParser by inject()
    internal val parseReward: RewardItemParser by inject()
    internal val parseCompetition: CompetitionItemParser by inject()
    internal val parseActivity: ActivityItemParser by inject()
    internal val parseGame: GameItemParser by inject()

    /**
     * Used only to deserialize a film's "thumbnail" into Media.
     */
    private val gson: Gson by inject()

    /**
     * REWARDS and REWARD_CATEGORY both produce Reward items. The else branch is not reached from
     * parseRow, which calls this only for list types.
     */
    private fun getListRowItems(json: JsonObject, type: RowType): List<RowItem> {
        return when (type) {
            RowType.ACTIVITIES -> json.getListRowItems<RowItem.Activity>()
            RowType.POSTS -> json.getListRowItems<RowItem.Post>()
            RowType.FILMS -> json.getListRowItems<RowItem.Film>()
            RowType.REWARDS, RowType.REWARD_CATEGORY -> json.getListRowItems<RowItem.Reward>()
            RowType.COMPETITIONS -> json.getListRowItems<RowItem.Competition>()
            RowType.GAMES -> json.getListRowItems<RowItem.Game>()
            else -> mutableListOf()
        }
    }

    // Placeholder items of type T, used while a list row has no items yet.
    private inline fun <reified T : RowItem> getLoadingItems(count: Int): List<RowItem> {
        val list = mutableListOf<RowItem>()
        // The range is inclusive, so a count of 4 adds four placeholders and a count of 0 returns
        // an empty list.
        for (i in 1..count) {
            val loadingObject: RowItem = when (T::class) {
                RowItem.Activity::class -> RowItem.Activity.loadingObject
                RowItem.Film::class -> RowItem.Film.loadingObject
                RowItem.Post::class -> RowItem.Post.loadingObject
                RowItem.Reward::class -> RowItem.Reward.loadingObject
                RowItem.Competition::class -> RowItem.Competition.loadingObject
                RowItem.Game::class -> RowItem.Game.loadingObject
                else -> throw Exception("T must be an instance of RowItem")
            }
            list.add(loadingObject as T)
        }
        return list
    }

    private fun getRowType(json: JsonObject): RowType {
        // If "row_type" is absent, json["row_type"] is null and asString throws, so invoke returns
        // Row.Unknown. A value that matches no entry falls back to UNKNOWN.
        return RowType.values().firstOrNull {
            it.serializedName == json["row_type"].asString || it.name == json["row_type"].asString
        } ?: RowType.UNKNOWN
    }

    private fun getSingleRowItem(json: JsonObject, type: RowType): RowItem {
        // Makes the "item" object the receiver, so every parser gets it as this.
        return with(json["item"].asJsonObject) {
            parseRowItemSafe {
                when (type) {
                    RowType.ACTIVITY -> parseActivity(this)
                    RowType.FILM -> parseFilmItem()
                    RowType.REWARD -> parseReward(this)
                    RowType.POST -> parsePost(this)
                    RowType.COMPETITION -> parseCompetition(this)
                    RowType.GAME -> parseGame(this)
                    else -> RowItem.Unknown
                }
            }
        }
    }

    /**
     * "id" is required, because a missing key gives null and asInt throws. The other text fields
     * go through getSafeString.
     */
    internal fun JsonObject.parseFilmItem(): RowItem {
        return RowItem.Film(
            id = get("id").asInt,
            title = getSafeString("title"),
            thumbnail = gson.fromJson(get("thumbnail"), Media::class.java),
            poster = getSafeString("poster"),
            url = getSafeString("url")
        )
    }

    private fun parseRow(json: JsonObject, type: RowType): Row {
        // "id" and "ratio" are read directly, so if either is missing the exception reaches invoke
        // and the whole row becomes Row.Unknown.
        val id = json["id"].asInt
        val title = json.getSafeString("title")
        val seeAll = json.getSafeString("see_all")
        val ratio = json["ratio"].asFloat
        val seeAllExtra = json.getSafeString("see_all_extra")
        val description = json.getSafeString("description")
        // A missing flag defaults to false.
        val showFollowMoreShops = json.getSafeBoolean("show_follow_more_shops", false)

        // description and showFollowMoreShops are only carried by Row.List. Single rows ignore
        // them.
        return when (type) {
            // For these types, the "item" key is read inside getSingleRowItem.
            RowType.ACTIVITY, RowType.POST, RowType.FILM, RowType.REWARD, RowType.COMPETITION, RowType.GAME -> Row.Single(
                id = id,
                type = type,
                title = title,
                seeAll = seeAll,
                ratio = ratio,
                seeAllExtra = seeAllExtra,
                rowItem = getSingleRowItem(json, type),
            )

            RowType.ACTIVITIES, RowType.POSTS, RowType.FILMS, RowType.REWARDS, RowType.REWARD_CATEGORY, RowType.COMPETITIONS, RowType.GAMES -> Row.List(
                id = id,
                type = type,
                title = title,
                seeAll = seeAll,
                ratio = ratio,
                seeAllExtra = seeAllExtra,
                description = description,
                showFollowMoreShops = showFollowMoreShops,
                rowItems = getListRowItems(json, type)
            )

            else -> Row.Unknown
        }
    }

    operator fun invoke(jsonObject: JsonObject): Row {
        // Catching Throwable turns any parse failure in this row, including errors, into
        // Row.Unknown rather than letting it spread to the caller.
        return try {
            val rowType = getRowType(jsonObject)
            when (rowType) {
                RowType.UNKNOWN -> Row.Unknown
                else -> parseRow(jsonObject, rowType)
            }
        } catch (error: Throwable) {
            Timber.e(error)
            Row.Unknown
        }
    }

    private inline fun <reified T : RowItem> JsonObject.getListRowItems(): List<RowItem> {
        // An absent "items" key gives four loading placeholders, while an empty array gives an
        // empty list.
        if (!has("items")) return getLoadingItems<T>(4)
        // asJsonObject runs before parseRowItemSafe, so an element that is not an object throws
        // out of this call and invoke returns Row.Unknown for the whole row.
        return get("items").asJsonArray.map { it.asJsonObject }.map { item ->
            item.parseRowItemSafe { row ->
                when (T::class) {
                    // T is reified, so the item class decides which parser runs for every element
                    // of the list.
                    RowItem.Activity::class -> parseActivity(row)
                    RowItem.Film::class -> row.parseFilmItem()
                    RowItem.Reward::class -> parseReward(row)
                    RowItem.Post::class -> parsePost(row)
                    RowItem.Competition::class -> parseCompetition(row)
                    RowItem.Game::class -> parseGame(row)
                    else -> throw Exception("T must be an instance of RowItem")
                }
            }
        }.toList()
    }
}
