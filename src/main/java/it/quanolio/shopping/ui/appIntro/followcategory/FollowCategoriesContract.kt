/*
 * Declares the VIPER parts of the follow-categories screen and the events that flow from view to
 * presenter. The View exposes uiEvents plus display and dialog methods. The Interactor supplies
 * categories, the guest id, analytics logging and subscription calls. The Routing holds the
 * context and navigates to the main screen. Module supplies the interactor and routing instances.
 */
package it.quanolio.shopping.ui.appIntro.followcategory

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import it.quanolio.shopping.api.model.shop.ShopCategory
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.DialogType
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.util.events.AnalyticsEvent

interface FollowCategoriesContract {

    interface Interactor : com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor {
        override fun attach()
        override fun detach(retainInstance: Boolean)
        /**
         * Emits the whole category list once, or an error.
         */
        fun getShopCategories(): io.reactivex.Single<List<ShopCategory>>
        fun getGuestId(): Int?
        fun logStartView(screen: AnalyticsEvent.ScreenEnum)
        fun logStopView(screen: AnalyticsEvent.ScreenEnum)
        fun subscribeCategory(categoryId: Int, screen: AnalyticsEvent.ScreenEnum)
        fun unsubscribeCategory(categoryId: Int, screen: AnalyticsEvent.ScreenEnum)
        /**
         * Unlike the two calls above, this returns a Single whose Unit value only signals
         * completion, and it takes the screen as a plain string.
         */
        fun logSubscribedCategories(categoryId: Int, screenName: String): io.reactivex.Single<Unit>
    }

    interface Routing : com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting<Activity> {
        override fun attach(target: com.mateuszkoslacz.moviper.iface.view.ContextHolder)
        override fun detach(retainInstance: Boolean)

        @Nullable
        fun getRelatedContext(): Context?
        fun isContextAttached(): Boolean
        fun goToMain()
    }

    interface View : com.mateuszkoslacz.moviper.iface.view.ViperView {
        fun getArgs(): Bundle

        @NonNull
        override fun getContext(): Context

        /**
         * Declared as an Observable, so the presenter can only subscribe, while the activity keeps
         * the PublishSubject it pushes into.
         */
        val uiEvents: io.reactivex.Observable<FollowCategoriesEvents>

        fun showLoading()
        fun hideLoading()
        fun addCategoryItem(category: ShopCategory)
        fun presentAllItems()
        fun updateAlertDialog(state: AlertDialogState)
        val screen: AnalyticsEvent.ScreenEnum
    }

    /**
     * Marker type for every view event. The data classes compare by category id or dialog pair,
     * while the objects are single instances the presenter can match by identity.
     */
    interface FollowCategoriesEvents

    data class CategoryChecked(val categoryId: Int) : FollowCategoriesEvents
    data class CategoryUnchecked(val categoryId: Int) : FollowCategoriesEvents

    object DoneClicked : FollowCategoriesEvents
    object OnStartCalled : FollowCategoriesEvents
    object OnStopCalled : FollowCategoriesEvents

    data class DialogButtonClicked(val dialogType: DialogType, val dialogButtonType: DialogButtonType) :
        FollowCategoriesEvents

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Uses the instance BaseModule's getter returns and falls back to a new default
             * implementation whenever it returns null. The routing line below works the same way.
             */
            override fun interactor(): Interactor = getInteractor() ?: FollowCategoriesInteractor()
            override fun routing(): Routing = getRouting() ?: FollowCategoriesRouting()
        }
    }
}
