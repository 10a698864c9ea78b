package it.quanolio.shopping.ui.rows.types.rewards.list

import androidx.core.os.bundleOf
import com.airbnb.epoxy.EpoxyController
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.ui.rows.common.AllListUiEvents
import it.quanolio.shopping.ui.rows.common.EpoxyListFragment
import it.quanolio.shopping.ui.rows.common.RewardsListUiEvents
import it.quanolio.shopping.ui.rows.helper.EpoxyViewHolderEvent
import it.quanolio.shopping.ui.rows.types.RowListItemViewHolder
import it.quanolio.shopping.ui.rows.types.RowSingleViewHolder
import it.quanolio.shopping.ui.rows.types.rewards.RewardRowSingleItem_
import it.quanolio.shopping.ui.rows.types.rewards.RewardsRowListItem_
import it.quanolio.shopping.ui.rows.types.rewards.list.model.RewardCategory
import it.quanolio.shopping.ui.rows.types.rewards.list.model.RewardsListItemType
import it.quanolio.shopping.ui.rows.types.rewards.list.view.RewardCategoriesItem_
import it.quanolio.shopping.ui.rows.types.rewards.list.view.RewardCategoriesViewHolder

/**
 * The full list of rewards, with category chips on top unless it is one category's list
 * ([newInstance] with hideCategories).
 */
class RewardsListFragment : EpoxyListFragment<RewardsListContract.View, RewardsListItemType>(),
    RewardsListContract.View {

    override val topBarRes: Int = R.id.topBar

    override val epoxyRecyclerViewRes: Int = R.id.epoxyRv

    private val showPoints: Boolean by lazy { AppStrategiesFactory.getInstance().isPointsEnabled }

    override fun getLayoutId() = R.layout.fragment_list_with_appbar

    override fun createPresenter() = RewardsListPresenter()

    override fun shouldHideCategories(): Boolean = arguments?.getBoolean(HIDE_CATEGORIES) ?: false

    /**
     * Model ids come from the list position, like the other full lists; the chips keep one id.
     */
    override fun EpoxyController.createItemView(index: Int, item: Loadable<RewardsListItemType>) {
        when (item) {
            is Loadable.LoadingObject ->
                if (item == RewardCategoryLoadingItem) addCategories(item, emptyList()) else addLoadingReward(index, item)
            is Loadable.Data -> when (val data = item.data) {
                is RewardsListItemType.Categories -> addCategories(item, data.categories)
                is RewardsListItemType.Reward -> addReward(index, item, data)
            }
        }
    }

    private fun EpoxyController.addCategories(
        item: Loadable<RewardsListItemType>,
        categories: List<RewardCategory>,
    ) {
        RewardCategoriesItem_()
            .id("reward categories")
            .categories(categories)
            .categoryClickAction { category -> uiEvents.onNext(RewardsListUiEvents.CategoryClicked(category)) }
            .onBind { _, holder: RewardCategoriesViewHolder, _: Int ->
                viewHolderEvents.onNext(EpoxyViewHolderEvent.Bound(holder.hashCode(), item))
            }
            .also { add(it) }
    }

    private fun EpoxyController.addLoadingReward(index: Int, item: Loadable<RewardsListItemType>) {
        RewardsRowListItem_()
            .id("rewards id $index")
            .item(Loadable.LoadingObject())
            .enableLoadingStates(true)
            .onBind { _, holder: RowListItemViewHolder, _: Int ->
                viewHolderEvents.onNext(EpoxyViewHolderEvent.Bound(holder.hashCode(), item))
            }
            .also { add(it) }
    }

    private fun EpoxyController.addReward(
        index: Int,
        item: Loadable.Data<RewardsListItemType>,
        reward: RewardsListItemType.Reward,
    ) {
        RewardRowSingleItem_()
            .id("rewards id $index")
            .item(Loadable.Data(reward.item))
            .showPoints(showPoints)
            .imageRatio(REWARD_IMAGE_RATIO)
            .clickAction { uiEvents.onNext(AllListUiEvents.ItemClicked(item)) }
            .onVisibilityStateChanged { _, holder: RowSingleViewHolder, visibilityState: Int ->
                viewHolderEvents.onNext(
                    EpoxyViewHolderEvent.VisibilityChanged(holder.hashCode(), item, visibilityState)
                )
            }
            .onBind { _, holder: RowSingleViewHolder, _: Int ->
                viewHolderEvents.onNext(EpoxyViewHolderEvent.Bound(holder.hashCode(), item))
            }
            .also { add(it) }
    }

    companion object {
        private const val HIDE_CATEGORIES = "rewards_list_hide_categories"

        /** The reward pictures' width to height, as on the reward cards. */
        private const val REWARD_IMAGE_RATIO = 4 / 3f

        /** A rewards list; one category's list ([hideCategories]) shows no category chips. */
        fun newInstance(hideCategories: Boolean): RewardsListFragment =
            RewardsListFragment().apply {
                arguments = bundleOf(HIDE_CATEGORIES to hideCategories)
            }
    }
}
