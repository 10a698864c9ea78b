/*
 * Connects the view's UI event stream to the view's state and navigation when a view attaches.
 * attachView builds six subscriptions, and each one is registered through addSubscription. Five of
 * them filter the shared event stream for one ProfileInfoEvent type. They answer with view calls,
 * new ProfileInfoState values or routing, using the interactor's flags and profile data. The sixth
 * pushes balance updates from the injected use case and does not depend on any event.
 */
package it.quanolio.shopping.ui.home.top.profile_info

import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import it.quanolio.shopping.domain.common.usecase.balance.IObserveBalanceUseCase
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.top.profile_info.event.ProfileInfoEvent
import it.quanolio.shopping.ui.home.top.profile_info.state.ProfileInfoState
import it.quanolio.shopping.util.observeOnUi
import it.quanolio.shopping.util.subscribeOnIo
import it.quanolio.shopping.util.subscribeSafe

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Presenter for Profile Info Screen.
 * <p>
 * Manages the events/actions coming from the view and decides what to do with them.
 */
class ProfileInfoPresenter :
    BaseRxPresenter<ProfileInfoContract.View, ProfileInfoContract.Interactor, ProfileInfoContract.Routing>(),
    KoinComponent {

    /**
     * Koin's inject delegate resolves the use case lazily, on first access, which happens in
     * keepBalanceUpdated during attachView.
     */
    private val observeBalanceUseCase: IObserveBalanceUseCase by inject()

    override fun createInteractor() = ProfileInfoContract.Module.interactor()

    override fun createRouting() = ProfileInfoContract.Module.routing()

    override fun attachView(view: ProfileInfoContract.View?) {
        super.attachView(view)
        // If there is no view or it exposes no event stream, nothing is subscribed, not even the
        // balance updates.
        val event = view?.uiEvents ?: return

        // Each factory subscribes as soon as it is called while the list is built.
        listOf(
            createLoadUserNameDisposable(event),
            createCheckInDisposable(event),
            createPointsClickedDisposable(event),
            setDisplayMode(event),
            showProfilePictureTier(event),
            keepBalanceUpdated()
        ).forEach(::addSubscription)
    }

    private fun keepBalanceUpdated(): Disposable {
        val balance = observeBalanceUseCase
            .invoke()
            .subscribeOnIo()
            .map { ProfileInfoState.PointCountState(balance = it) }
            .observeOnUi()
        // Each balance emission reaches the view as its own PointCountState.
        return balance.subscribeSafe { view?.setState(it) }
    }

    /**
     * isPointsEnabled is checked on every OnViewCreated event. When it is false, neither display
     * mode is set.
     */
    private fun setDisplayMode(uiEvents: Observable<UiEvent>): Disposable =
        uiEvents.ofType(ProfileInfoEvent.OnViewCreated::class.java)
            .filter { getInteractor().isPointsEnabled }.subscribeSafe { viewCreated ->
                when (viewCreated.displayMode) {
                    ProfileInfoDisplayMode.HOME ->
                        view?.setHomeDisplayMode()
                    ProfileInfoDisplayMode.LOYALTY ->
                        view?.setLoyaltyDisplayMode()
                }
            }

    private fun showProfilePictureTier(uiEvents: Observable<UiEvent>): Disposable =
        uiEvents
            .ofType(ProfileInfoEvent.OnViewCreated::class.java)
            .subscribeSafe { _ ->
                val imageUrl = getInteractor().profilePictureUrl
                val tier = getInteractor().tier
                // The tier is shown only when it is non-null and tiers are enabled. For example, a
                // tier with tiers disabled still shows just the picture.
                if (tier != null && getInteractor().areTiersEnabled()) {
                    view?.showProfilePictureAndTier(imageUrl, tier)
                } else {
                    view?.showProfilePicture(imageUrl)
                }
            }

    private fun createPointsClickedDisposable(uiEvents: Observable<UiEvent>): Disposable =
        uiEvents
            .ofType(ProfileInfoEvent.PointsInfoClicked::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                // With tiers enabled, the click is logged before the card opens. Otherwise the
                // user is routed to the points screen instead.
                if (getInteractor().areTiersEnabled()) {
                    getInteractor().logTierInfoCardOpenClick()
                    view?.openTierOverviewCard()
                } else {
                    getRouting().goToPointsScreen()
                }
            }

    /**
     * Every LoadUserName event starts a new firstName request. Through flatMap, overlapping
     * requests may interleave their states.
     */
    private fun createLoadUserNameDisposable(uiEvents: Observable<UiEvent>): Disposable =
        uiEvents
            .ofType(ProfileInfoEvent.LoadUserName::class.java)
            .flatMap { _ ->
                getInteractor()
                    .firstName
                    .toObservable()
                    .map<ProfileInfoState> { ProfileInfoState.UserNameState(it) }
                    .startWith(ProfileInfoState.NoUsernameState)
                    .onErrorReturn {
                        // The failure becomes an ErrorState, so it ends only this inner request
                        // and not the outer event subscription. The view first gets
                        // NoUsernameState, then either the name or the error.
                        ProfileInfoState.ErrorState(it)
                    }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                view?.setState(it)
            }

    /**
     * Every CheckInClicked maps to the same GetPointsState, with no interactor call.
     */
    private fun createCheckInDisposable(uiEvents: Observable<UiEvent>): Disposable =
        uiEvents
            .ofType(ProfileInfoEvent.CheckInClicked::class.java)
            .map { ProfileInfoState.GetPointsState }
            .subscribeSafe {
                view?.setState(it)
            }
}
