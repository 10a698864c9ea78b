/*
 * Handles the user's sign-in state, which is a session token kept in shared preferences, and the
 * sign-out sequence. A non-empty stored token is what counts as logged in: newSession writes it,
 * and logOut removes it only after the server logout finishes. logOut runs in stages. It creates
 * an anonymous guest, clears local user data and swaps that guest in, then calls the API logout,
 * and only then drops the token and restarts tracking. It reports the outcome through the given
 * listener.
 */
package it.quanolio.shopping.auth;

import androidx.annotation.Nullable;

import org.koin.java.KoinJavaComponent;

import it.quanolio.shopping.api.quanolio.IQuanolioApi;
import it.quanolio.shopping.api.model.auth.Session;
import it.quanolio.shopping.factory.strategies.tracking.IAggregateTracker;
import it.quanolio.shopping.manager.storage.IStorageManager;
import it.quanolio.shopping.monitoring.IBluetoothCheckInManager;
import it.quanolio.shopping.repository.ICacheCleaner;
import it.quanolio.shopping.repository.IGuestRepository;
import it.quanolio.shopping.services.content.NetworkCallbackListener;
import it.quanolio.shopping.ui.signup.ISignInSignUpManager;
import it.quanolio.shopping.util.SharedPrefs;
import it.quanolio.shopping.util.events.model.Events;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.facebook.login.LoginManager;

public class AuthFacade {

    public static void logOut(final NetworkCallbackListener callbackListener) {

        Events.loggedOut();

        IGuestRepository iGuestRepository = KoinJavaComponent.get(IGuestRepository.class);
        IQuanolioApi iQuanolioApi = KoinJavaComponent.get(IQuanolioApi.class);
        IAggregateTracker iGlobalTrackingManager = KoinJavaComponent.get(IAggregateTracker.class);

        // The guest is built on the io scheduler and its result is handled on the main thread. If
        // creation fails, the listener gets -1, and neither doOnSuccess nor the API logout runs.
        iGuestRepository.createAnonymousGuest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> callbackListener.requestFailed(-1))
                .doOnSuccess(guest -> {
                    // The session is still stored at this point because removeSession runs only
                    // after the server logout. A false result therefore means no one was signed
                    // in, and the flatMap below completes without a server call.
                    if (!AuthFacade.isLoggedIn()) {
                        callbackListener.requestFailed(-1);
                    } else {
                        ((IBluetoothCheckInManager) KoinJavaComponent.get(IBluetoothCheckInManager.class)).stopScanning();
                        LoginManager.getInstance().logOut();
                        AuthFacade.removeUserCachedData();
                        iGuestRepository.setLocalGuest(guest);
                        iGlobalTrackingManager.stopTracking();
                    }
                })
                .flatMapCompletable(guest -> !AuthFacade.isLoggedIn() ? Completable.complete() : iQuanolioApi.logout()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(throwable -> callbackListener.requestFailed(-1))
                        .doOnComplete(() -> {
                            // The token is removed only after the server accepts the logout. On an
                            // API error the inner doOnError reports -1 and the token stays stored,
                            // so isLoggedIn keeps returning true.
                            AuthFacade.removeSession();
                            AuthFacade.clearSignUpManager();
                            callbackListener.requestComplete();
                            iGlobalTrackingManager.startTracking();
                        }))
                .subscribe(() -> {}, throwable -> {});
    }

    public static void removeUserCachedData(){
        ((ICacheCleaner) KoinJavaComponent.get(ICacheCleaner.class)).clearAll();
        ((IStorageManager) KoinJavaComponent.get(IStorageManager.class)).clearKeyPrefix("post_");
        ((IStorageManager) KoinJavaComponent.get(IStorageManager.class)).clearKeyPrefix("post_date_");
        SharedPrefs.removeKey(SharedPrefs.Key.GUEST_APPROVED_TO_SHARE_CONTACT);
        SharedPrefs.removeKey(SharedPrefs.Key.PARKING_CONSENT_GRANTED);
        SharedPrefs.removeKey(SharedPrefs.Key.MOVIES_LIST);
        SharedPrefs.removeKey(SharedPrefs.Key.MOVIES_LIST_OBTAIN_DATE);
    }

    private static void clearSignUpManager() {
        ((ISignInSignUpManager) KoinJavaComponent.get(ISignInSignUpManager.class)).clear();
    }

    @Nullable
    public static String getSession() {
        return SharedPrefs.getString(SharedPrefs.Key.SESSION);
    }

    private static Boolean hasSession() {
        // Null and an empty string both count as no session. The preference is read once for each
        // check.
        return getSession() != null && !getSession().equals("");
    }

    public static boolean isLoggedIn() {
        return hasSession();
    }

    public static void newSession(Session session) {
        SharedPrefs.put(SharedPrefs.Key.SESSION, session.getToken());
    }

    private static void removeSession() {
        SharedPrefs.removeKey(SharedPrefs.Key.SESSION);
    }
}
