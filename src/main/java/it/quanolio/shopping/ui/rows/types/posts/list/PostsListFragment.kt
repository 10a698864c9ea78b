/*
 * Builds the posts list rows with Epoxy: placeholders, base posts, a mid-section separator, extra
 * posts and extra-shop follow rows. Each row feeds its click, visibility and bind events to the
 * presenter. showItems snapshots the entries, and the posts among them, before the base class
 * rebuilds the rows, so createItemView and the click handlers read that snapshot. The shop-screen
 * flag travels in the fragment arguments and is also handed to the presenter when it is created.
 */
package it.quanolio.shopping.ui.rows.types.posts.list

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.airbnb.epoxy.ModelCollector
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.rows.common.EpoxyListFragment
import it.quanolio.shopping.ui.rows.common.PostsListEvents
import it.quanolio.shopping.ui.rows.helper.EpoxyViewHolderEvent
import it.quanolio.shopping.ui.rows.types.posts.MidSectionItem_
import it.quanolio.shopping.ui.rows.types.posts.list.view.ExtraPostsListItem_
import it.quanolio.shopping.ui.rows.types.posts.list.view.ExtraPostsListViewHolder
import it.quanolio.shopping.ui.rows.types.posts.list.view.PostsListItem_
import it.quanolio.shopping.ui.rows.types.posts.list.view.PostsListItemViewHolder
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

/**
 * The full posts list: the posts behind the list's data URL and, after a separator, the posts of
 * shops the guest does not follow. On the shop posts screen an empty list shows a text instead.
 */
class PostsListFragment : EpoxyListFragment<PostsListContract.View, RowItem>(), PostsListContract.View {

    /**
     * Falls back to false when the arguments or the key are missing, as for an instance not built
     * through newInstance.
     */
    private val isShopPostsScreen: Boolean
        get() = arguments?.getBoolean(IS_SHOP_POSTS_SCREEN, false) ?: false

    /**
     * Set only between onViewCreated and onDestroyView, so show and hide calls outside that window
     * do nothing.
     */
    private var noShopPostsText: View? = null

    /** The entries shown now. */
    private var items: List<Loadable<RowItem>> = emptyList()

    /** The posts shown now, handed to the details screen on a click. */
    private var posts: List<RowItem.Post> = emptyList()

    override val topBarRes: Int get() = R.id.topBar
    override val epoxyRecyclerViewRes: Int get() = R.id.epoxyRv
    override fun getLayoutId(): Int = R.layout.fragment_posts_list

    /**
     * The presenter takes the flag from the arguments, so the arguments must be set before this
     * runs, as newInstance does.
     */
    override fun createPresenter(): ViperPresenter<PostsListContract.View> = PostsListPresenter(isShopPostsScreen)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before super.onViewCreated, so the field is already set if the base setup
        // triggers showNoShopPostsText.
        noShopPostsText = view.findViewById(R.id.noShopPostsText)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // Cleared so that the destroyed view is not held once the view is gone.
        noShopPostsText = null
        super.onDestroyView()
    }

    override fun showItems(allRowsList: List<Loadable<RowItem>>) {
        // Both snapshots are taken before super.showItems, because building the rows reads items
        // through isExtraPost and the click handlers pass posts.
        items = allRowsList
        // Keeps only the loaded Post entries, in order; placeholders, separators and shop rows
        // drop out. For example, [loading, post 7, mid, post 9] gives [post 7, post 9].
        posts = allRowsList.mapNotNull { (it as? Loadable.Data<RowItem>)?.data as? RowItem.Post }
        super.showItems(allRowsList)
    }

    override fun showNoShopPostsText() {
        noShopPostsText?.show()
    }

    override fun hideNoShopPostsText() {
        noShopPostsText?.gone()
    }

    /**
     * Posts before the separator are the base posts, posts after it the extra ones; placeholders
     * show as loading post rows.
     */
    override fun ModelCollector.createItemView(index: Int, item: Loadable<RowItem>) {
        // Placeholders and separators use the index in their id, while loaded posts and shops use
        // their own id. Any other row type adds nothing.
        when (item) {
            is Loadable.LoadingObject -> add(
                PostsListItem_()
                    .id("post loading $index")
                    .showLoading(true)
            )

            is Loadable.Data -> when (val data = item.data) {
                is RowItem.Post -> if (isExtraPost(index)) {
                    // Extra posts report clicks through onPostClicked and base posts through
                    // clickAction. Both send the post id together with the whole posts snapshot.
                    add(
                        ExtraPostsListItem_()
                            .id("extra post ${data.id}")
                            .item(data)
                            .showLoading(false)
                            .onPostClicked { uiEvents.onNext(PostsListEvents.PostItemClicked(data.id, posts)) }
                            .onVisibilityStateChanged { _, holder: ExtraPostsListViewHolder, visibilityState: Int ->
                                viewHolderEvents.onNext(
                                    EpoxyViewHolderEvent.VisibilityChanged(holder.hashCode(), item, visibilityState)
                                )
                            }
                            .onBind { _, holder: ExtraPostsListViewHolder, _: Int ->
                                viewHolderEvents.onNext(EpoxyViewHolderEvent.Bound(holder.hashCode(), item))
                            }
                    )
                } else {
                    add(
                        PostsListItem_()
                            .id("post ${data.id}")
                            .item(data)
                            .showLoading(false)
                            .clickAction { uiEvents.onNext(PostsListEvents.PostItemClicked(data.id, posts)) }
                            .onVisibilityStateChanged { _, holder: PostsListItemViewHolder, visibilityState: Int ->
                                viewHolderEvents.onNext(
                                    EpoxyViewHolderEvent.VisibilityChanged(holder.hashCode(), item, visibilityState)
                                )
                            }
                            .onBind { _, holder: PostsListItemViewHolder, _: Int ->
                                viewHolderEvents.onNext(EpoxyViewHolderEvent.Bound(holder.hashCode(), item))
                            }
                    )
                }

                is RowItem.MidSection -> add(
                    MidSectionItem_()
                        .id("mid section $index")
                        .userFollowsShops(data.hasBasePosts)
                )

                is RowItem.ExtraShops -> add(
                    ExtraPostsListItem_()
                        .id("extra shop ${data.id}")
                        .extraShop(data)
                        .showLoading(false)
                        .clickAction { uiEvents.onNext(PostsListEvents.FollowShopClicked(data)) }
                )

                else -> Unit
            }
        }
    }

    /**
     * True when any entry before index is a MidSection. With [post, mid, post], index 2 is extra
     * and index 0 is not; with no separator, no post is extra.
     */
    private fun isExtraPost(index: Int): Boolean =
        items.take(index).any { (it as? Loadable.Data<RowItem>)?.data is RowItem.MidSection }

    companion object {
        /**
         * Argument key shared by newInstance and the isShopPostsScreen getter.
         */
        private const val IS_SHOP_POSTS_SCREEN = "is_shop_posts_screen"

        /** [isShopPostsScreen]: the list shows one shop's posts (and a text when it has none). */
        fun newInstance(isShopPostsScreen: Boolean): PostsListFragment =
            PostsListFragment().apply {
                // Stored in the arguments so the flag survives when the system recreates the
                // fragment.
                arguments = bundleOf(IS_SHOP_POSTS_SCREEN to isShopPostsScreen)
            }
    }
}
