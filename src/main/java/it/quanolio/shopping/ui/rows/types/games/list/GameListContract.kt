/*
 * Declares the view, interactor and routing contracts for the game list screen, plus a module that
 * supplies their implementations. The view exposes its arguments and context, the interactor loads
 * games from a data URL as an RxJava Single, and the routing opens game details for a selected
 * game. Module returns the interactor or routing already held by BaseModule and falls back to
 * GameListInteractor or GameListRouting when that is null.
 */
package it.quanolio.shopping.ui.rows.types.games.list

import android.app.Activity
import android.content.Context
import android.os.Bundle
import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.rows.helper.ViperEpoxyListInteractor
import it.quanolio.shopping.ui.rows.helper.ViperEpoxyListView
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting
import com.mateuszkoslacz.moviper.iface.view.ContextHolder

interface GameListContract {

    interface View : ViperEpoxyListView<RowItem.Game> {
        override fun getArgs(): Bundle

        override fun getContext(): Context
    }

    interface Interactor : ViperEpoxyListInteractor<RowItem.Game> {
        override fun attach()
        override fun detach(isFinishing: Boolean)

        /**
         * Get all games
         * */
        fun getItems(dataUrl: String): Single<List<RowItem.Game>>
    }

    interface Routing : ViperRxRouting<Activity> {
        override fun attach(router: ContextHolder)
        override fun detach(isFinishing: Boolean)

        /**
         * where to go when selected a game from the list
         */
        fun goToGameDetails(game: RowItem.Game)

        fun isContextAttached(): Boolean
        fun getRelatedContext(): Context?
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor {
                // The fallback instance is not stored here, so while the held value stays null
                // each call builds a new one.
                return interactor ?: GameListInteractor()
            }

            override fun routing(): Routing {
                return routing ?: GameListRouting()
            }
        }
    }
}
