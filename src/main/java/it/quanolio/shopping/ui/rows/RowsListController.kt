/*
 * Turns a list of Row objects into Epoxy models for a vertically scrolling screen: each list row
 * becomes a title, a horizontal carousel of cards and an optional footer, and each single row
 * becomes a title above one card. Callers hand data in through setRows, which replaces the stored
 * rows and flags and asks Epoxy for a rebuild; Epoxy then runs buildModels, which reads that same
 * state, so the flags always apply to the whole screen at once. Clicks leave through
 * adapterEvents, while bind and visibility changes leave through viewHolderEvents. Both are
 * PublishSubjects, so a subscriber sees only events emitted after it subscribes.
 */
package it.quanolio.shopping.ui.rows

import android.content.Context
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyController
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.rows.HomeTabViewHolderEvent.Bound
import it.quanolio.shopping.ui.rows.HomeTabViewHolderEvent.VisibilityChanged
import it.quanolio.shopping.ui.rows.RowsUiEvent.RowItemClicked
import it.quanolio.shopping.ui.rows.RowsUiEvent.SeeAllClicked
import it.quanolio.shopping.ui.rows.helper.EpoxyRowCarouselBuilder
import it.quanolio.shopping.ui.rows.helper.rowCarouselBuilder
import it.quanolio.shopping.ui.rows.types.activities.ActivitiesRowListItem_
import it.quanolio.shopping.ui.rows.types.activities.ActivityRowSingleItem_
import it.quanolio.shopping.ui.rows.types.competitions.CompetitionRowSingleItem_
import it.quanolio.shopping.ui.rows.types.competitions.CompetitionsRowListItem_
import it.quanolio.shopping.ui.rows.types.films.FilmRowSingleItem_
import it.quanolio.shopping.ui.rows.types.films.FilmsRowListItem_
import it.quanolio.shopping.ui.rows.types.games.GameRowListItem_
import it.quanolio.shopping.ui.rows.types.games.GameRowSingleItem_
import it.quanolio.shopping.ui.rows.types.posts.PostRowSingleItem_
import it.quanolio.shopping.ui.rows.types.posts.PostsRowListItem_
import it.quanolio.shopping.ui.rows.types.rewards.RewardRowSingleItem_
import it.quanolio.shopping.ui.rows.types.rewards.RewardsRowListItem_
import it.quanolio.shopping.ui.rows.view_holder.CallToActionListItem_
import it.quanolio.shopping.ui.rows.view_holder.ListRowFooterItem_
import it.quanolio.shopping.ui.rows.view_holder.ListRowTitleItem_
import it.quanolio.shopping.ui.rows.view_holder.SingleRowTitleItem_

/**
 * The context is only read during construction to resolve two dimensions and is not kept as a
 * field.
 */
class RowsListController(
    context: Context
) : EpoxyController(), HomeTabViewHolderEventsSource {

    /**
     * Carries user actions, either RowItemClicked with the item and its row, or SeeAllClicked with
     * the row; nothing here subscribes to it.
     */
    val adapterEvents = PublishSubject.create<UiEvent>()
    /**
     * Carries Bound and VisibilityChanged events keyed by the hash code of the view or holder, so
     * a subscriber can tell cards apart while they are recycled.
     */
    override val viewHolderEvents = PublishSubject.create<HomeTabViewHolderEvent>()

    /**
     * Holds the rows of the last setRows call; buildModels walks it in order, so list order is
     * screen order.
     */
    private val rows: MutableList<Row> = mutableListOf()
    /**
     * Forwarded to every carousel card; single-row cards never receive it.
     */
    private var enableLoadingStates = false
    /**
     * Passed as showPrice to reward and competition carousel cards and as showPoints to single
     * post cards; other card types ignore it.
     */
    private var showPrice = true

    /**
     * getDimension returns pixels as a Float; later toInt calls truncate, so 24.5 px becomes 24.
     */
    private val dimension = context.resources.getDimension(R.dimen.md_keylines)
    private val spacing = context.resources.getDimension(R.dimen.md_keylines_half)

    /**
     * Both flags are stored before requestModelBuild so the next buildModels pass sees the new
     * rows and the new flags together. An empty list clears the screen.
     */
    fun setRows(newRows: List<Row>, enableLoadingStates: Boolean, showPrice: Boolean) {
        this.enableLoadingStates = enableLoadingStates
        this.showPrice = showPrice
        // Copying into the owned list means later changes to the caller's list do not reach the
        // models until setRows is called again.
        rows.clear()
        rows.addAll(newRows)
        requestModelBuild()
    }

    /**
     * Called by Epoxy after requestModelBuild; every model added here or in the helpers is diffed
     * by id against the previous build.
     */
    override fun buildModels() {
        rows.forEach { row ->
            when (row) {
                is Row.List -> createListRow(row)
                is Row.Single -> createSingleRow(row)
                // Unknown rows add no models, so they take up no space on screen.
                Row.Unknown -> Unit
            }
        }
    }

    /**
     * Adds up to three models in this order: title, carousel, then footer. With row id 7 their ids
     * are "title carousel 7", "row carousel 7 " and "footer 7", which keeps them apart from
     * single-row ids such as "title 7".
     */
    private fun createListRow(row: Row.List) {
        carouselRowTitle(row)
        // Inside the block, this is the carousel builder, so carouselItems adds its cards to the
        // carousel rather than to the controller.
        rowCarouselBuilder(this) {
            id("row carousel ${row.id} ")
            // Carousel.Padding takes left, top, right, bottom and the gap between items; the full
            // keyline goes on all four sides and the half keyline between cards.
            padding(Carousel.Padding(dimension.toInt(), dimension.toInt(), dimension.toInt(), dimension.toInt(), spacing.toInt()))
            carouselItems(this, row)
        }
        // A blank description, including one made only of spaces, adds no footer, so the carousel
        // is the last model of the row.
        if (row.description.isNotBlank()) {
            add(
                ListRowFooterItem_()
                    .id("footer ${row.id}")
                    .description(row.description)
            )
        }
    }

    /**
     * Walks items with their index, because the index becomes part of each card's id.
     */
    internal fun carouselItems(carousel: EpoxyRowCarouselBuilder, row: Row.List) = row.items.forEachIndexed { i, item ->
        carouselItem(carousel, row, item, i)
    }

    /**
     * The row type, not the item's own class, picks the card. Except for posts, each branch casts
     * the item to the type the row promises, so an item of another RowItem type in such a row
     * throws ClassCastException. Types not listed add nothing to the carousel.
     */
    private fun carouselItem(carousel: EpoxyRowCarouselBuilder, row: Row.List, item: RowItem, i: Int) {
        when (row.rowType) {
            // REWARD_CATEGORY rows go here when they are list rows and to the reward card in
            // createSingleRow when they are single rows.
            RowType.REWARD_CATEGORY, RowType.REWARDS -> {
                val rewardItem = when {
                    // An item whose id is -1 stands for a card still loading: it becomes a
                    // LoadingObject and skips the cast, so such items need not be rewards.
                    item.id == -1 -> Loadable.LoadingObject()
                    else -> Loadable.Data(item as RowItem.Reward)
                }

                // The card id is the row id and index, for example row 7, index 2 gives "7 2";
                // reordering items therefore changes the ids of the moved cards.
                carousel.add(
                    RewardsRowListItem_()
                        .id(createCarouselItemId(row.id, i))
                        .item(rewardItem)
                        .enableLoadingStates(enableLoadingStates)
                        .imageRatio(row.ratio)
                        .showPrice(showPrice)
                        .apply {
                            // The click handler is set only on loaded data, so a placeholder card
                            // gets no click action.
                            if (rewardItem is Loadable.Data) {
                                clickAction {
                                    // The qualifier is needed because inside apply this is the
                                    // model, not the controller.
                                    this@RowsListController.adapterEvents.onNext(RowItemClicked(rewardItem.data, row))
                                }
                            }
                        }
                        .onVisibilityStateChanged { _, holder, state ->
                            viewHolderEvents.onNext(VisibilityChanged(holder.hashCode(), rewardItem, state, row))
                        }
                        .onBind { _, view, _ ->
                            viewHolderEvents.onNext(Bound(view.hashCode(), rewardItem, row))
                        }
                )
            }
            // Same pattern as rewards, with no showPrice; an id of -1 yields a placeholder and
            // anything else must be an Activity.
            RowType.ACTIVITIES -> {
                val activityItem = when {
                    item.id == -1 -> Loadable.LoadingObject()
                    else -> Loadable.Data(item as RowItem.Activity)
                }

                carousel.add(
                    ActivitiesRowListItem_()
                        .id(createCarouselItemId(row.id, i))
                        .item(activityItem)
                        .enableLoadingStates(enableLoadingStates)
                        .imageRatio(row.ratio)
                        .apply {
                            // As with rewards, placeholder cards get no click action.
                            if (activityItem is Loadable.Data) {
                                clickAction {
                                    this@RowsListController.adapterEvents.onNext(RowItemClicked(activityItem.data, row))
                                }
                            }
                        }
                        .onVisibilityStateChanged { _, holder, state ->
                            viewHolderEvents.onNext(VisibilityChanged(holder.hashCode(), activityItem, state, row))
                        }
                        .onBind { _, view, _ ->
                            viewHolderEvents.onNext(Bound(view.hashCode(), activityItem, row))
                        }
                )
            }
            // Post rows may hold two kinds of items, so the branch switches on the item's class
            // instead of casting; any other item class is dropped.
            RowType.POSTS -> {
                when (item) {
                    is RowItem.Post -> {
                        val postItem = when {
                            // An id of -1 still yields a loading placeholder, but only for items
                            // that are already RowItem.Post.
                            item.id == -1 -> Loadable.LoadingObject()
                            else -> Loadable.Data(item)
                        }

                        carousel.add(
                            PostsRowListItem_()
                                .id(createCarouselItemId(row.id, i))
                                .item(postItem)
                                .enableLoadingStates(enableLoadingStates)
                                .imageRatio(row.ratio)
                                .apply {
                                    if (postItem is Loadable.Data) {
                                        clickAction {
                                            this@RowsListController.adapterEvents.onNext(RowItemClicked(postItem.data, row))
                                        }
                                    }
                                }
                                .onVisibilityStateChanged { _, holder, state ->
                                    viewHolderEvents.onNext(VisibilityChanged(holder.hashCode(), postItem, state, row))
                                }
                                .onBind { _, view, _ ->
                                    viewHolderEvents.onNext(Bound(view.hashCode(), postItem, row))
                                }
                        )
                    }
                    is RowItem.FollowMoreShops -> {
                        // This card's id is the item's hash code rather than the row id and
                        // position, and it gets no visibility or bind listeners, so it emits only
                        // clicks.
                        carousel.add(
                            CallToActionListItem_()
                                .id(item.hashCode())
                                .clickAction {
                                    // The FollowMoreShops item itself is sent, not wrapped in
                                    // Loadable.
                                    adapterEvents.onNext(RowItemClicked(item, row))
                                }
                        )
                    }
                    else -> Unit
                }
            }
            // Same pattern as activities; a non-placeholder item must be a Film.
            RowType.FILMS -> {
                val filmItem = when {
                    item.id == -1 -> Loadable.LoadingObject()
                    else -> Loadable.Data(item as RowItem.Film)
                }

                carousel.add(
                    FilmsRowListItem_()
                        .id(createCarouselItemId(row.id, i))
                        .item(filmItem)
                        .enableLoadingStates(enableLoadingStates)
                        .imageRatio(row.ratio)
                        .apply {
                            // As in the other branches, placeholder cards get no click action.
                            if (filmItem is Loadable.Data) {
                                clickAction {
                                    this@RowsListController.adapterEvents.onNext(RowItemClicked(filmItem.data, row))
                                }
                            }
                        }
                        .onVisibilityStateChanged { _, holder, state ->
                            viewHolderEvents.onNext(VisibilityChanged(holder.hashCode(), filmItem, state, row))
                        }
                        .onBind { _, view, _ ->
                            viewHolderEvents.onNext(Bound(view.hashCode(), filmItem, row))
                        }
                )
            }
            // Competition cards receive showPrice, like reward cards; a non-placeholder item must
            // be a Competition.
            RowType.COMPETITIONS -> {
                val competitionItem = when {
                    item.id == -1 -> Loadable.LoadingObject()
                    else -> Loadable.Data(item as RowItem.Competition)
                }

                carousel.add(
                    CompetitionsRowListItem_()
                        .id(createCarouselItemId(row.id, i))
                        .item(competitionItem)
                        .enableLoadingStates(enableLoadingStates)
                        .imageRatio(row.ratio)
                        .showPrice(showPrice)
                        .apply {
                            // Placeholder competition cards get no click action.
                            if (competitionItem is Loadable.Data) {
                                clickAction {
                                    this@RowsListController.adapterEvents.onNext(RowItemClicked(competitionItem.data, row))
                                }
                            }
                        }
                        .onVisibilityStateChanged { _, holder, state ->
                            viewHolderEvents.onNext(VisibilityChanged(holder.hashCode(), competitionItem, state, row))
                        }
                        .onBind { _, view, _ ->
                            viewHolderEvents.onNext(Bound(view.hashCode(), competitionItem, row))
                        }
                )
            }
            // Same pattern again; a non-placeholder item must be a Game, and no showPrice is set.
            RowType.GAMES -> {
                val gameItem = when {
                    item.id == -1 -> Loadable.LoadingObject()
                    else -> Loadable.Data(item as RowItem.Game)
                }

                carousel.add(
                    GameRowListItem_()
                        .id(createCarouselItemId(row.id, i))
                        .item(gameItem)
                        .enableLoadingStates(enableLoadingStates)
                        .imageRatio(row.ratio)
                        .apply {
                            // Placeholder game cards get no click action.
                            if (gameItem is Loadable.Data) {
                                clickAction {
                                    this@RowsListController.adapterEvents.onNext(RowItemClicked(gameItem.data, row))
                                }
                            }
                        }
                        .onVisibilityStateChanged { _, holder, state ->
                            viewHolderEvents.onNext(VisibilityChanged(holder.hashCode(), gameItem, state, row))
                        }
                        .onBind { _, view, _ ->
                            viewHolderEvents.onNext(Bound(view.hashCode(), gameItem, row))
                        }
                )
            }
            else -> Unit
        }
    }

    /**
     * The title is always added, even when blank; the see-all control and its click are added only
     * when the row has a non-blank seeAllUrl.
     */
    private fun carouselRowTitle(row: Row.List) {
        add(
            ListRowTitleItem_()
                .id("title carousel ${row.id}")
                .title(row.title)
                .apply {
                    // When the URL is blank neither seeAll nor clickAction is set, so the title
                    // model keeps whatever defaults it has.
                    if (row.seeAllUrl.isNotBlank()) {
                        seeAll(true)
                        clickAction {
                            // Only the row is sent; the subscriber reads the URL from it.
                            this@RowsListController.adapterEvents.onNext(SeeAllClicked(row))
                        }
                    }
                }
        )
    }

    /**
     * Single rows never build placeholders: the item is wrapped as Data right away, so an item
     * with id -1 is shown as real data. Each branch casts to the type its row type promises, and
     * unlisted types add neither title nor card.
     */
    private fun createSingleRow(row: Row.Single) {
        when (row.rowType) {
            // Each branch adds the title first so it sits above its card.
            RowType.POST -> {
                // The Loadable wrapper feeds the card and the visibility event, while clicks send
                // the raw row.item.
                val postItem = Loadable.Data(row.item as RowItem.Post)

                // The shared single-row title is added before the post card.
                singleRowTitle(row)
                // Single cards register onVisibilityStateChanged but not onBind, so single rows
                // never emit Bound events.
                add(
                    PostRowSingleItem_()
                        .id("single post ${row.id}")
                        .item(postItem)
                        .clickAction {
                            // The raw row.item is sent, not the Loadable wrapper.
                            adapterEvents.onNext(RowItemClicked(row.item, row))
                        }
                        .imageRatio(row.ratio)
                        .showPoints(showPrice)
                        .onVisibilityStateChanged { _, holder, state ->
                            viewHolderEvents.onNext(VisibilityChanged(holder.hashCode(), postItem, state, row))
                        }
                )
            }
            // Same layout as the post branch, but without showPoints.
            RowType.GAME -> {
                // Throws ClassCastException if a GAME row carries another item type.
                val gameItem = Loadable.Data(row.item as RowItem.Game)

                singleRowTitle(row)
                add(
                    GameRowSingleItem_()
                        .id("single game ${row.id}")
                        .item(gameItem)
                        .clickAction {
                            adapterEvents.onNext(RowItemClicked(row.item, row))
                        }
                        .imageRatio(row.ratio)
                        .onVisibilityStateChanged { _, holder, state ->
                            viewHolderEvents.onNext(VisibilityChanged(holder.hashCode(), gameItem, state, row))
                        }
                )
            }
            // Same layout for activities: a title, then one card with a click and a visibility
            // listener.
            RowType.ACTIVITY -> {
                // The cast requires an ACTIVITY row to carry a RowItem.Activity.
                val activityItem = Loadable.Data(row.item as RowItem.Activity)

                singleRowTitle(row)
                add(
                    ActivityRowSingleItem_()
                        .id("single activity ${row.id}")
                        .item(activityItem)
                        .clickAction {
                            adapterEvents.onNext(RowItemClicked(row.item, row))
                        }
                        .imageRatio(row.ratio)
                        .onVisibilityStateChanged { _, holder, state ->
                            viewHolderEvents.onNext(VisibilityChanged(holder.hashCode(), activityItem, state, row))
                        }
                )
            }
            // Same layout for films.
            RowType.FILM -> {
                // The cast requires a FILM row to carry a RowItem.Film.
                val filmItem = Loadable.Data(row.item as RowItem.Film)

                singleRowTitle(row)
                add(
                    FilmRowSingleItem_()
                        .id("single film ${row.id}")
                        .item(filmItem)
                        .clickAction {
                            adapterEvents.onNext(RowItemClicked(row.item, row))
                        }
                        .imageRatio(row.ratio)
                        .onVisibilityStateChanged { _, holder, state ->
                            viewHolderEvents.onNext(VisibilityChanged(holder.hashCode(), filmItem, state, row))
                        }
                )
            }
            // Both REWARD and REWARD_CATEGORY single rows use the same reward card.
            RowType.REWARD, RowType.REWARD_CATEGORY -> {
                // Either row type must carry a RowItem.Reward, or the cast throws.
                val rewardItem = Loadable.Data(row.item as RowItem.Reward)

                singleRowTitle(row)
                add(
                    RewardRowSingleItem_()
                        .id("single reward ${row.id}")
                        .item(rewardItem)
                        .clickAction {
                            adapterEvents.onNext(RowItemClicked(row.item, row))
                        }
                        .imageRatio(row.ratio)
                        .onVisibilityStateChanged { _, holder, state ->
                            viewHolderEvents.onNext(VisibilityChanged(holder.hashCode(), rewardItem, state, row))
                        }
                )
            }
            // Single competition cards get no showPrice, unlike competition carousel cards.
            RowType.COMPETITION -> {
                // The cast requires a COMPETITION row to carry a RowItem.Competition.
                val competitionItem = Loadable.Data(row.item as RowItem.Competition)

                singleRowTitle(row)
                add(
                    CompetitionRowSingleItem_()
                        .id("single competition ${row.id}")
                        .item(competitionItem)
                        .clickAction {
                            adapterEvents.onNext(RowItemClicked(row.item, row))
                        }
                        .imageRatio(row.ratio)
                        .onVisibilityStateChanged { _, holder, state ->
                            viewHolderEvents.onNext(VisibilityChanged(holder.hashCode(), competitionItem, state, row))
                        }
                )
            }
            else -> Unit
        }
    }

    /**
     * Its id "title <rowId>" differs from the list title prefix "title carousel", so a list row
     * and a single row with the same id do not collide.
     */
    private fun singleRowTitle(row: Row.Single) {
        add(
            SingleRowTitleItem_()
                .id("title ${row.id}")
                .title(row.title)
        )
    }

    /**
     * Joins row id and position with a space, so row 12, position 3 gives "12 3" while row 1,
     * position 23 gives "1 23"; the separator keeps such pairs distinct.
     */
    private fun createCarouselItemId(rowId: Int, position: Int): String = "$rowId $position"
}
