/*
 * Keeps the deep link from the DeepLinkLoaded event and runs load: an optional mall switch, then
 * loading the named object by numeric id, then a navigator call on the main thread. The state
 * LiveData starts as loading; load sets loading again before each attempt, and any error replaces
 * it with a try-again dialog. The dialog's button comes back as DialogButtonClicked: Positive
 * re-runs load with the stored link, anything else closes the screen. The navigator is a var so a
 * recreated activity can hand in its own. Subscriptions are held in one CompositeDisposable and
 * disposed in onCleared.
 */
package it.quanolio.shopping.deeplink.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.deeplink.DeepLink
import it.quanolio.shopping.deeplink.IDeeplinkNewScreensNavigator
import it.quanolio.shopping.deeplink.NewScreenDestination
import it.quanolio.shopping.domain.activity.IGetActivityByIdUseCase
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.Dismissed
import it.quanolio.shopping.domain.common.usecase.IUserSignedInUseCase
import it.quanolio.shopping.domain.competition.IGetCompetitionByIdUseCase
import it.quanolio.shopping.domain.game.IGetGameAttemptByIdMapToStateUseCase
import it.quanolio.shopping.domain.mall_switch.ISwitchMallUseCase
import it.quanolio.shopping.domain.post.IGetPostByIdUseCase
import it.quanolio.shopping.domain.reward.IGetRewardByIdUseCase
import it.quanolio.shopping.domain.shop.IGetShopByIdUseCase
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.factory.IVisitUsCardsFactory
import it.quanolio.shopping.ui.home.check_in.actions.ISharedActionCardEventBus
import it.quanolio.shopping.util.events.IEventsLogger
import timber.log.Timber

/**
 * Loads the object a deep link names (switching to the link's mall first when it names another
 * one) and hands it to the navigator. A failed load shows a try-again dialog; closing it, or a
 * link with nothing to open, ends the screen.
 */
class DeeplinkTransientViewModel(
    private val ioScheduler: Scheduler,
    /** A recreated activity hands its own navigator to the kept view model. */
    var navigator: IDeeplinkNewScreensNavigator,
    bus: ISharedActionCardEventBus,
    private val iGetRewardByIdUseCase: IGetRewardByIdUseCase,
    private val iGetActivityByIdUseCase: IGetActivityByIdUseCase,
    private val iGetCompetitionByIdUseCase: IGetCompetitionByIdUseCase,
    private val iGetPostByIdUseCase: IGetPostByIdUseCase,
    private val iGetShopByIdUseCase: IGetShopByIdUseCase,
    private val iGetGameAttemptByIdMapToStateUseCase: IGetGameAttemptByIdMapToStateUseCase,
    private val iAppStrategiesFactory: AppStrategiesFactory,
    private val iUserSignedInUseCase: IUserSignedInUseCase,
    iCoreCardsFactory: IVisitUsCardsFactory,
    private val switchMallUseCase: ISwitchMallUseCase,
    private val organizationRepository: IOrganizationRepository,
    api: ConsumerApi,
    logger: IEventsLogger,
) : ViewModel() {

    /**
     * The first state already shows loading, so the screen shows progress before load decides what
     * to do.
     */
    private val _state = MutableLiveData(DeeplinkTransientState(isLoading = true, dialogState = Dismissed))
    val state: LiveData<DeeplinkTransientState> = _state

    private val disposables = CompositeDisposable()

    /** Kept for a retry from the error dialog. */
    private var deepLink: DeepLink? = null

    fun onViewEvent(event: DeeplinkTransientUiEvent) {
        when (event) {
            is DeeplinkTransientUiEvent.DeepLinkLoaded -> {
                // Stored so that a Positive click on the try-again dialog can run load again with
                // the same link.
                deepLink = event.deepLink
                load()
            }
            is DeeplinkTransientUiEvent.DialogButtonClicked -> {
                // The dialog is dismissed in both branches before retrying or closing.
                _state.value = DeeplinkTransientState(isLoading = false, dialogState = Dismissed)
                if (event.dialogButtonType == DialogButtonType.Positive) {
                    load()
                } else {
                    navigator.close()
                }
            }
        }
    }

    private fun load() {
        val link = deepLink
        // Only a NewScreenDestination carries an id; a tab, a message or NoDestination gives null
        // here.
        val destination = link?.destination as? NewScreenDestination
        // Ids arrive as strings but the use cases take Int; a non-numeric id such as "abc" gives
        // null.
        val id = destination?.id?.toIntOrNull()
        // Going on needs an id or a mall. A link with mallId "7" and a tab destination switches
        // the mall and then closes; a link with no mall and id "abc" closes at once.
        if (link == null || (link.mallId == null && id == null)) {
            Timber.w("Deep link without a screen to open: %s", link)
            navigator.close()
            return
        }
        _state.value = DeeplinkTransientState(isLoading = true, dialogState = Dismissed)

        disposables.add(
            switchMallIfNeeded(link.mallId)
                .andThen(Single.defer {
                    // defer calls open only once the mall switch has completed, not when the chain
                    // is assembled; a link with a mall but no id emits a lambda that just closes
                    // the screen.
                    if (destination != null && id != null) open(destination, id) else Single.just { navigator.close() }
                })
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ openScreen -> openScreen() }, { error ->
                    Timber.e(error, "Could not open the deep link %s", link)
                    // A failure in either the mall switch or the object load lands here and shows
                    // the try-again dialog with the network error's message.
                    _state.value = DeeplinkTransientState(
                        isLoading = false,
                        dialogState = AlertDialogState.Shown.tryAgain(error.getNetworkError().message)
                    )
                })
        )
    }

    /**
     * A link into another mall of the group switches to it first, for a signed-in guest only.
     */
    private fun switchMallIfNeeded(mallId: String?): Completable {
        // Null when no organization is stored, in which case it differs from every mallId in a
        // link.
        val currentMallId = organizationRepository.organization?.id?.toString()
        // The switch needs all four: a mall in the link, a different current mall, a group
        // strategy that can list malls and a signed-in user; otherwise the object opens in the
        // current mall.
        return if (mallId != null && mallId != currentMallId &&
            iAppStrategiesFactory.mallGroupStrategy.canListMalls() && iUserSignedInUseCase()
        ) {
            // The switch's emitted value is dropped; only its completion or error matters to the
            // chain.
            switchMallUseCase(mallId).ignoreElement()
        } else {
            Completable.complete()
        }
    }

    /**
     * Loads the object and returns the navigation to run on the main thread.
     */
    private fun open(destination: NewScreenDestination, id: Int): Single<() -> Unit> = when (destination) {
        is NewScreenDestination.Reward -> iGetRewardByIdUseCase(id).map { loaded -> { navigator.openReward(loaded) } }
        is NewScreenDestination.Activity -> iGetActivityByIdUseCase(id).map { loaded -> { navigator.openActivity(loaded) } }
        is NewScreenDestination.Competition ->
            iGetCompetitionByIdUseCase(id).map { loaded -> { navigator.openCompetition(loaded) } }
        is NewScreenDestination.Post -> iGetPostByIdUseCase(id).map { loaded -> { navigator.openPost(loaded) } }
        is NewScreenDestination.Shop -> iGetShopByIdUseCase(id).map { loaded -> { navigator.openShop(loaded) } }
        is NewScreenDestination.Game ->
            iGetGameAttemptByIdMapToStateUseCase(id).map { loaded -> { navigator.openGame(loaded) } }
    }

    override fun onCleared() {
        // Disposing stops pending loads, so none of them calls the navigator after the view model
        // is gone.
        disposables.dispose()
        super.onCleared()
    }
}
