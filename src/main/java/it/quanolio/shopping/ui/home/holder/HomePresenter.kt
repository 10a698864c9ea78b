/*
 * Drives the home screen from the fragment's event stream. On attach it subscribes three pipelines
 * and adds each one with addSubscription. Each OnResume runs the login check off the main thread,
 * then returns to the main thread to show or hide the profile section and show mall info.
 * OnViewCreated triggers the routing's first-login action. The interactor and routing come from
 * HomeContract.Module.
 */
package it.quanolio.shopping.ui.home.holder

import androidx.annotation.NonNull
import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.ofType
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.util.subscribeSafe
import org.koin.core.component.KoinComponent

class HomePresenter : BaseRxPresenter<HomeContract.View, HomeContract.Interactor, HomeContract.Routing>(), KoinComponent {

    override fun attachView(view: HomeContract.View?) {
        super.attachView(view)
        view?.run {
            view.uiEvents.run {
                // The subscriptions are made in list order against the same uiEvents stream.
                // Events emitted before attachView are not replayed.
                for (uiDisposable in listOf(
                    createSetupUiDisposable(this),
                    createSetupNewLoyaltyUiDisposable(this),
                    giveUserPointsOnSignUp(this))) {
                    addSubscription(uiDisposable)
                }
            }
        }
    }


    private fun createSetupUiDisposable(uiEvents: Observable<UiEvent>) = uiEvents.ofType<HomeUiEvents.OnResume>()
        // Subscribed at once (OnResume follows the attach at once); the login check still runs on an io thread.
        .observeOn(Schedulers.io())
        .filter { true }
        .map {
            // Runs on an io thread because of the observeOn above. Its Boolean is carried to the
            // main thread for the view calls.
            interactor.isUserLoggedIn()
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeSafe {
            // Each view call is skipped once view is null. Mall info is shown whichever branch
            // runs.
            if (it) view?.showProfileInfo()
            else view?.hideProfileInfo()
            view?.showMallInfo()
        }

    private fun createSetupNewLoyaltyUiDisposable(uiEvents: Observable<UiEvent>) = uiEvents.ofType<HomeUiEvents.OnResume>()
        .filter { false }
        .subscribeSafe { view?.showHeader() }

    private fun giveUserPointsOnSignUp(uiEvents: Observable<UiEvent>) = uiEvents.ofType<HomeUiEvents.OnViewCreated>()
        .subscribeSafe {
            // Does nothing when the routing has no related context.
            routing.attemptFirstLoginAction()
        }

    @NonNull
    override fun createInteractor(): HomeContract.Interactor {
        return HomeContract.Module.interactor()
    }

    @NonNull
    override fun createRouting(): HomeContract.Routing {
        return HomeContract.Module.routing()
    }
}
