/*
 * Declares the data-sharing screen's VIPER contract. The view takes DataSharingState values and
 * emits UiEvents. The interactor reads and updates the guest's third-party data consent and drives
 * tracking and analytics, and routing exposes the attached context. The Module companion hands out
 * the interactor and routing, so the screen runs with whichever instances are set or with the
 * defaults.
 */
package it.quanolio.shopping.ui.more.settings.update.data

import android.app.Activity
import android.content.Context
import android.os.Bundle
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent

interface DataSharingContract {
  interface View : com.mateuszkoslacz.moviper.iface.view.ViperView {
    fun setState(state: DataSharingState)
    val uiEvents: Observable<UiEvent>
    fun getArgs(): Bundle
    override fun getContext(): Context
  }

  interface Routing : com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting<Activity> {
    override fun attach(view: com.mateuszkoslacz.moviper.iface.view.ContextHolder)
    override fun detach(retainInstance: Boolean)
    fun getRelatedContext(): Context?
    fun isContextAttached(): Boolean
  }

  interface Interactor : com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor {
    override fun attach()
    override fun detach(retainInstance: Boolean)
    fun isSharingDataEnabled(): Single<Boolean>
    /**
     * Emits the updated guest returned after the consent change is sent.
     */
    fun sendData(enabled: Boolean): Single<Guest>
    fun enableTracking()
    fun disableTracking()
    fun getDataSharingText(): String
    fun startScreenTracking()
    fun stopScreenTracking()
    fun logClickEvent(enabled: Boolean)
  }

  class Module {
    // Falls back to the default implementations when no instance has been set on the module
    companion object : BaseModule<Interactor, Routing>() {
      /**
       * When no instance is set, each call builds a new DataSharingInteractor, so separate callers
       * do not share one.
       */
      override fun interactor(): Interactor = interactor ?: DataSharingInteractor()

      override fun routing(): Routing = routing ?: DataSharingRouting()
    }
  }
}
