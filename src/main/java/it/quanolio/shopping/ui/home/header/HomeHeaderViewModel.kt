/*
 * Holds the home header's screen state as a single StateFlow and turns header UI events into state
 * changes or navigation events. The init block fills the profile, the buttons and the opening
 * hours, then keeps listening for balance changes. Every state change copies the current
 * HomeHeaderState, so each part replaces only its own fields. The parkingSignIn flag links three
 * events: ParkingClicked sets it when sign-in is required, SignInClicked clears it, and SignedIn
 * reads it to decide whether parking opens after the profile reloads.
 */
package it.quanolio.shopping.ui.home.header

import androidx.lifecycle.viewModelScope
import it.quanolio.shopping.R
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.Dismissed
import it.quanolio.shopping.domain.common.model.toSignInDialogState
import it.quanolio.shopping.domain.common.usecase.IGetOpeningHoursUseCase
import it.quanolio.shopping.domain.common.usecase.balance.IObserveBalanceUseCase
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.factory.IVisitUsCardsFactory
import it.quanolio.shopping.ui.home.header.HomeHeaderDestinations.LoyaltyCard
import it.quanolio.shopping.ui.home.header.HomeHeaderDestinations.Parking
import it.quanolio.shopping.ui.home.header.HomeHeaderDestinations.SignIn
import it.quanolio.shopping.ui.home.header.HomeHeaderDestinations.VisitUs
import it.quanolio.shopping.ui.home.header.HomeHeaderState.ButtonConfig
import it.quanolio.shopping.ui.home.header.HomeHeaderState.OpeningHoursState
import it.quanolio.shopping.ui.home.header.HomeHeaderState.ProfileState
import it.quanolio.shopping.ui.home.header.HomeHeaderUiEvent.DialogButtonClicked
import it.quanolio.shopping.ui.home.header.HomeHeaderUiEvent.MapClicked
import it.quanolio.shopping.ui.home.header.HomeHeaderUiEvent.OpeningHoursClicked
import it.quanolio.shopping.ui.home.header.HomeHeaderUiEvent.ParkingClicked
import it.quanolio.shopping.ui.home.header.HomeHeaderUiEvent.ProfileInfoClicked
import it.quanolio.shopping.ui.home.header.HomeHeaderUiEvent.SignInClicked
import it.quanolio.shopping.ui.home.header.HomeHeaderUiEvent.SignedIn
import it.quanolio.shopping.ui.navigation.NavigationViewModel
import it.quanolio.shopping.ui.tiers.getTierIconRes
import it.quanolio.shopping.util.L10n
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.launchSafe
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await

class HomeHeaderViewModel(
    val getOpeningHours: IGetOpeningHoursUseCase,
    val guestRepository: IGuestRepository,
    val appStrategiesFactory: AppStrategiesFactory,
    val visitUsCardsFactory: IVisitUsCardsFactory,
    val authFacadeAdapter: IAuthFacadeAdapter,
    val eventsLogger: IEventsLogger,
    val observeBalanceUseCase: IObserveBalanceUseCase,
    val hasMap: Boolean,
) : NavigationViewModel<HomeHeaderDestinations>() {
    // Set when sign-in was requested from the parking button, so parking opens after signing in.
    private var parkingSignIn: Boolean = false

    /**
     * The one mutable source of header state; uiState exposes it read-only, and every writer below
     * replaces it with a copy.
     */
    private val _uiState: MutableStateFlow<HomeHeaderState> =
        MutableStateFlow(
            value = HomeHeaderState(),
        )
    val uiState: StateFlow<HomeHeaderState> = _uiState.asStateFlow()

    /**
     * loadProfileInfo and loadButtons set state at once, while loadOpeningHours and
     * keepBalanceUpdated start coroutines whose results arrive later. loadButtons writes
     * homeHeaderConfig even when the user is logged out, in which case loadProfileInfo leaves that
     * field alone.
     */
    init {
        loadProfileInfo()
        loadButtons()
        loadOpeningHours()
        keepBalanceUpdated()
    }

    /**
     * Returns null when points are off or there is no local guest. Otherwise it joins the balance
     * and the plural word from Plural.points with one space, so a balance of 120 gives "120 "
     * followed by that word.
     */
    fun getPointsText(): String? =
        if (appStrategiesFactory.isPointsEnabled) {
            guestRepository.getLocalGuest()?.let { guest ->
                "${guest.balance} ${Plural.points(PluralType.Counted(guest.balance))}"
            }
        } else {
            null
        }

    /**
     * Falls back to the generic greeting when there is no local guest or its firstName is null.
     */
    private fun getProfileNameText(): String =
        guestRepository
            .getLocalGuest()
            ?.firstName
            ?.let { L10n(R.string.hi_name, it) }
            ?: L10n(R.string.hi_there)

    /**
     * Parking comes before map in the list, and listOfNotNull drops hidden buttons, so the list is
     * empty when both are off.
     */
    private fun loadButtons() {
        val parkingString =
            if (appStrategiesFactory.parkingStrategy.shouldDisplayParkingButton()) {
                ButtonConfig(
                    text = L10n(R.string.parking),
                    uiEvent = HomeHeaderUiEvent.ParkingClicked,
                )
            } else {
                null
            }
        val mapString =
            if (hasMap) {
                ButtonConfig(
                    text = L10n(R.string.map),
                    uiEvent = HomeHeaderUiEvent.MapClicked,
                )
            } else {
                null
            }
        _uiState.value =
            _uiState.value.copy(
                homeHeaderConfig = appStrategiesFactory.homeHeaderConfig,
                buttons = listOfNotNull(parkingString, mapString),
            )
    }

    private fun loadProfileInfo() {
        // When logged out, the profile is cleared and the method returns before reading the guest.
        if (!authFacadeAdapter.isLoggedIn()) {
            _uiState.value =
                _uiState.value.copy(
                    profile = null,
                )
            return
        }
        // The guest is read here for the picture and tier; the name and points helpers each read
        // it again on their own.
        val localGuest = guestRepository.getLocalGuest()
        _uiState.value =
            _uiState.value.copy(
                homeHeaderConfig = appStrategiesFactory.homeHeaderConfig,
                profile =
                    ProfileState(
                        nameText = getProfileNameText(),
                        pointsText = getPointsText(),
                        pictureUrl = localGuest?.profileImageUrl,
                        tierIcon = localGuest?.tier?.let { it.getTierIconRes() },
                    ),
            )
    }

    /**
     * Each branch either changes state or emits a navigation event; some do both.
     */
    fun onViewEvent(event: HomeHeaderUiEvent) {
        when (event) {
            OpeningHoursClicked -> {
                // The visit-us cards are awaited inside a coroutine, so navigation happens only
                // once the items exist; failures are left to launchSafe.
                viewModelScope.launchSafe {
                    val items = visitUsCardsFactory.makeItems().await()
                    emitNavigationEvent(VisitUs(items))
                }
            }

            MapClicked -> {
                emitNavigationEvent(HomeHeaderDestinations.Map)
            }

            ParkingClicked -> {
                // The click is logged before the login check, so it is counted even when the
                // sign-in dialog is shown instead.
                eventsLogger.logClickEvent(AnalyticsEvent.TypeEnum.CLICKED_PARKING_BUTTON)
                val parkingStrategy = appStrategiesFactory.parkingStrategy
                // The dialog is shown only when the user is logged out and parking is
                // login-protected. Setting the flag makes a later SignedIn event open parking.
                if (!authFacadeAdapter.isLoggedIn() && parkingStrategy.isLoginProtected) {
                    parkingSignIn = true
                    _uiState.value =
                        _uiState.value.copy(
                            dialogState = HomeHeaderDialogs.SIGN_IN.toSignInDialogState(),
                        )
                } else {
                    emitNavigationEvent(Parking)
                }
            }

            is DialogButtonClicked -> {
                // Any button dismisses the dialog, but only a positive answer on the SIGN_IN
                // dialog starts sign-in. parkingSignIn keeps its value, so a parking request
                // survives the trip to sign-in.
                _uiState.value = _uiState.value.copy(dialogState = Dismissed)

                if (event.dialogType == HomeHeaderDialogs.SIGN_IN &&
                    event.dialogButtonType == DialogButtonType.Positive
                ) {
                    emitNavigationEvent(SignIn)
                }
            }

            ProfileInfoClicked -> {
                emitNavigationEvent(LoyaltyCard)
            }

            SignInClicked -> {
                // A sign-in started from the profile area clears the flag, so an older parking
                // request does not open parking afterwards.
                parkingSignIn = false
                emitNavigationEvent(SignIn)
            }

            SignedIn -> {
                // The profile is rebuilt because the login state has changed, and parking opens
                // only if sign-in came from the parking button.
                loadProfileInfo()
                if (parkingSignIn) {
                    emitNavigationEvent(Parking)
                }
            }

            HomeHeaderUiEvent.RetryOpeningHoursClicked -> {
                loadOpeningHours()
            }
        }
    }

    /**
     * Each balance emission recomputes the points text from the local guest rather than from the
     * emitted value. A null profile (logged out) stays null, because copy is called through the
     * safe-call operator.
     */
    private fun keepBalanceUpdated() {
        viewModelScope.launchSafe {
            observeBalanceUseCase().asFlow()
                .onEach {
                    _uiState.update { currentState ->
                        currentState.copy(
                            profile =
                                _uiState.value.profile?.copy(
                                    pointsText = getPointsText(),
                                ),
                        )
                    }
                }.collect()
        }
    }

    private fun loadOpeningHours() {
        // On failure the opening hours switch to the error state, which the
        // RetryOpeningHoursClicked event handles by calling this method again.
        viewModelScope.launchSafe(
            onError = {
                _uiState.value =
                    _uiState.value.copy(
                        openingHours = OpeningHoursState(errorState = true),
                    )
            },
        ) {
            val openingHours = getOpeningHours().await()

            // With two or more entries the header shows a button that leads to VisitUs. With
            // exactly one entry it shows that entry's first day's time inline; first() throws on
            // an empty list, so this branch needs at least one entry with one day.
            if (openingHours.size > 1) {
                _uiState.value =
                    _uiState.value.copy(
                        openingHours =
                            OpeningHoursState(
                                button =
                                    ButtonConfig(
                                        text = L10n(R.string.opening_hours),
                                        uiEvent = OpeningHoursClicked,
                                    ),
                            ),
                    )
            } else {
                _uiState.value =
                    _uiState.value.copy(
                        openingHours =
                            OpeningHoursState(
                                content = openingHours.first().days.first().time,
                            ),
                    )
            }
        }
    }
}
