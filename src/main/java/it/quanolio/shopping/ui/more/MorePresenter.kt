/*
 * Builds the More tab's list of items when the view attaches, then turns the view's UI events into
 * routing calls, dialogs and interactor work. attachView shows the items first, then subscribes
 * four streams to the same view.uiEvents observable, each filtering one MoreEvent type with
 * ofType. Clicks on request-archive and delete-profile only open dialogs; the dialogs'
 * confirmation events come back through the same uiEvents to requestArchiveSendClicked and
 * deleteProfileConfirmed. Network calls run on the io scheduler, their results are handled on the
 * Android main thread, and the view's loading indicator is shown while they run.
 */
package it.quanolio.shopping.ui.more

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import it.quanolio.shopping.R
import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.factory.strategies.RequestDataArchiveMode
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.more.settings.buttons.ProfileButtonsContract
import it.quanolio.shopping.util.L10n
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Lists the More tab's items from the strategies and runs the profile buttons through
 * [ProfileButtonsContract.Interactor].
 */
class MorePresenter : BaseRxPresenter<MoreContract.View, ProfileButtonsContract.Interactor, MoreContract.Routing>(),
    MoreContract.Presenter, KoinComponent {

    /**
     * Injected lazily through Koin on first access; makeItems reads it only to check whether
     * someone is signed in.
     */
    private val authFacadeAdapter: IAuthFacadeAdapter by inject()

    override fun createInteractor(): ProfileButtonsContract.Interactor = MoreContract.Module.interactor()

    override fun createRouting(): MoreContract.Routing = MoreContract.Module.routing()

    override fun attachView(view: MoreContract.View?) {
        super.attachView(view)
        // The list is computed once per attach, so a change in sign-in state shows up only on the
        // next attach.
        view?.showItems(makeItems())
        // When the view is null, each stream builder returns null and nothing is subscribed.
        addSubscription(itemClicked(view?.uiEvents))
        addSubscription(requestArchiveSendClicked(view?.uiEvents))
        addSubscription(deleteProfileConfirmed(view?.uiEvents))
        addSubscription(signOutConfirmed(view?.uiEvents))
    }

    /**
     * The profile items need a signed-in guest; parking is left out when the strategy hides it, or
     * protects it while nobody is signed in.
     */
    private fun makeItems(): List<MoreItem> {
        val strategies = AppStrategiesFactory.getInstance()
        val loggedIn = authFacadeAdapter.isLoggedIn()
        // The order of the additions below is the display order.
        val items = mutableListOf<MoreItem>()
        if (loggedIn) {
            strategies.profileSettings.customChangeEmail?.let { items.add(MoreItem.ChangeEmail(it)) }
            items.add(MoreItem.DataSharing)
            strategies.showPointExpiryStrategy?.let { items.add(MoreItem.PointExpiry(it)) }
        }
        val parking = strategies.parkingStrategy
        // Example: a hidden button is never added; a shown, login-protected button is added only
        // when signed in; a shown, unprotected one is added for everyone. A signed-out user
        // therefore sees either just parking or an empty list.
        if (parking.shouldDisplayParkingButton() && (loggedIn || !parking.isLoginProtected)) {
            items.add(MoreItem.Parking(parking))
        }
        if (loggedIn) {
            items.add(MoreItem.RequestArchive)
            items.add(MoreItem.DeleteProfile)
            items.add(MoreItem.SignOut)
        }
        return items
    }

    /**
     * Maps each clicked item to its action. Parking records an analytics event before routing, and
     * request-archive and delete-profile log the click through the interactor before their dialog
     * appears. A new MoreItem subclass needs its own branch here.
     */
    private fun itemClicked(events: Observable<UiEvent>?): Disposable? =
        events?.ofType(MoreEvent.ItemClicked::class.java)
            ?.subscribe({ event ->
                when (val item = event.item) {
                    is MoreItem.ChangeEmail -> routing.openChangeEmail(item.changeEmail)
                    MoreItem.DataSharing -> routing.openDataSharing()
                    is MoreItem.PointExpiry -> routing.openPointExpiry(item.strategy)
                    is MoreItem.Parking -> {
                        Events.simpleEvent(AnalyticsEvent.TypeEnum.CLICKED_PARKING_BUTTON)
                        routing.openParking(item.strategy)
                    }
                    MoreItem.RequestArchive -> {
                        interactor.logRequestArchiveClicked()
                        view?.showRequestArchiveDialog(requestArchiveMessage())
                    }
                    MoreItem.DeleteProfile -> {
                        interactor.logDeleteProfileClicked()
                        // Loading the dialog text is a separate subscription, registered with
                        // addSubscription like the event streams.
                        addSubscription(showDeleteProfileDialog())
                    }
                    MoreItem.SignOut -> view?.showSignOutDialog()
                }
            }, { Timber.e(it) })

    /**
     * Text for the request-archive dialog, chosen by mode. AUTO names the user's email when the
     * interactor returns one, and uses the no-email text when it returns null. MAIL names only the
     * organization.
     */
    private fun requestArchiveMessage(): String {
        val orgName = interactor.getOrgName()
        return when (interactor.getDataArchiveRequestMode()) {
            RequestDataArchiveMode.AUTO -> interactor.getUserEmail()
                ?.let { L10n(R.string.more_request_archive_auto_message, orgName, it) }
                ?: L10n(R.string.more_request_archive_auto_message_no_email, orgName)
            RequestDataArchiveMode.MAIL -> L10n(R.string.more_request_archive_mail_message, orgName)
        }
    }

    /**
     * AUTO asks the backend to send the archive; MAIL opens a mail app with the request. A failed
     * request is shown and the stream waits for the next click.
     */
    private fun requestArchiveSendClicked(events: Observable<UiEvent>?): Disposable? =
        events?.ofType(MoreEvent.RequestArchiveSendClicked::class.java)
            ?.doOnNext { interactor.logRequestArchiveSend() }
            ?.flatMapCompletable {
                // The mode is read again on every send click, not captured at attach.
                when (interactor.getDataArchiveRequestMode()) {
                    // The error is shown and then turned into completion by onErrorComplete, which
                    // keeps the click stream alive; without it, one failure would end the stream
                    // and later clicks would do nothing. doFinally hides the loading indicator on
                    // both success and error.
                    RequestDataArchiveMode.AUTO -> interactor.requestAutoProfileArchive()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { view?.showLoading() }
                        .doFinally { view?.hideLoading() }
                        .doOnComplete { view?.showMessage(L10n(R.string.more_request_archive_sent)) }
                        .doOnError { view?.showError(it.getNetworkError().message) }
                        .onErrorComplete()
                    // fromAction defers the mail intent until flatMapCompletable subscribes, so it
                    // fires once per click.
                    RequestDataArchiveMode.MAIL -> Completable.fromAction {
                        routing.sendArchiveRequestMail(
                            L10n(R.string.more_request_archive_mail_subject),
                            L10n(R.string.more_request_archive_mail_body)
                        )
                    }
                }
            }
            ?.subscribe({}, { Timber.e(it) })

    /**
     * The remote deletion text is used when the strategy asks for it; without it, or when it fails
     * to load, the local text naming the organization is shown.
     */
    private fun showDeleteProfileDialog(): Disposable {
        // Built up front so it serves both as the plain message and as the onErrorReturn fallback.
        val localMessage = L10n(R.string.more_delete_profile_message, interactor.getOrgName())
        val message: Single<String> = if (interactor.getShouldLoadDeletionText()) {
            interactor.getProfileDeleteDialogMessageRemote()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view?.showLoading() }
                .doFinally { view?.hideLoading() }
                .onErrorReturn {
                    Timber.e(it)
                    localMessage
                }
        } else {
            Single.just(localMessage)
        }
        // The confirmation word is passed to the dialog as well; deleteProfileConfirmed later
        // compares the typed text with the same getConfirmationString().
        return message.subscribe({
            view?.showDeleteProfileDialog(it, interactor.getConfirmationString())
        }, { Timber.e(it) })
    }

    /**
     * Deletes only when the typed text is the confirmation word (case and surrounding spaces
     * aside); after the deletion the user is signed out.
     */
    private fun deleteProfileConfirmed(events: Observable<UiEvent>?): Disposable? =
        events?.ofType(MoreEvent.DeleteProfileConfirmed::class.java)
            ?.flatMapCompletable { event ->
                if (event.typedText.trim().equals(interactor.getConfirmationString(), ignoreCase = true)) {
                    // Example: with the word DELETE, the typed text "  delete " trims to "delete"
                    // and matches ignoring case, so the deletion runs. Sign-out happens in
                    // doOnComplete, only after deleteProfile completes. On failure the error is
                    // shown and the stream keeps listening.
                    interactor.deleteProfile()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { view?.showLoading() }
                        .doFinally { view?.hideLoading() }
                        .doOnComplete { interactor.signOut() }
                        .doOnError { view?.showError(it.getNetworkError().message) }
                        .onErrorComplete()
                } else {
                    // On a mismatch an error is shown and the stream completes at once, without
                    // calling the interactor.
                    Completable.fromAction { view?.showError(L10n(R.string.more_delete_profile_mismatch)) }
                }
            }
            ?.subscribe({}, { Timber.e(it) })

    /**
     * No backend result is awaited here; each confirmation calls interactor.signOut() directly.
     */
    private fun signOutConfirmed(events: Observable<UiEvent>?): Disposable? =
        events?.ofType(MoreEvent.SignOutConfirmed::class.java)
            ?.subscribe({ interactor.signOut() }, { Timber.e(it) })
}
