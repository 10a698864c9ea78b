package it.quanolio.shopping.api.model.rows

/**
 * The kind of a home row: the singular names hold one item, the plural ones a carousel of items.
 * serializedName is the "row_type" value the backend sends; RowsParser also accepts the constant's
 * name, which is what Gson writes when rows are cached.
 */
enum class RowType(val serializedName: String) {
    ACTIVITY("activity"),
    POST("post"),
    FILM("film"),
    REWARD("reward"),
    COMPETITION("competition"),
    GAME("game"),
    ACTIVITIES("activities"),
    POSTS("posts"),
    FILMS("films"),
    REWARDS("rewards"),
    REWARD_CATEGORY("reward_category"),
    COMPETITIONS("competitions"),
    GAMES("games"),
    UNKNOWN("unknown")
}
