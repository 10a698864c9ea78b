/*
 * Supplies the main screen's data and side effects to its presenter. These are Bluetooth check-in
 * scanning and its result stream, the foreground guest refresh, first-launch registration for
 * review prompts, the first-login action, and the texts for the points dialog. Every dependency is
 * taken from Koin when the interactor is constructed.
 */
package it.quanolio.shopping.main;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import io.reactivex.Observable;

import org.koin.java.KoinJavaComponent;

import it.quanolio.shopping.R;
import it.quanolio.shopping.auth.AuthFacade;
import it.quanolio.shopping.auth.IAuthFacadeAdapter;
import it.quanolio.shopping.domain.action.ISignUpActionUseCase;
import it.quanolio.shopping.monitoring.IBluetoothCheckInManager;
import it.quanolio.shopping.monitoring.RegionCheckInResult;
import it.quanolio.shopping.repository.IGuestRepository;
import it.quanolio.shopping.ui.home.check_in.ILocationPermissionsChecker;
import it.quanolio.shopping.util.Ratings;
import it.quanolio.shopping.util.pluralization.Plural;
import it.quanolio.shopping.util.pluralization.PluralType;
import it.quanolio.shopping.util.resource.IResourceProvider;

import io.reactivex.schedulers.Schedulers;

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor;

public class MainActivityInteractor extends BaseRxInteractor implements MainActivityContract.Interactor {

    private final IBluetoothCheckInManager checkInManager =
            KoinJavaComponent.get(IBluetoothCheckInManager.class);

    private final IResourceProvider resourceProvider = KoinJavaComponent.get(IResourceProvider.class);
    private final ILocationPermissionsChecker permissionManager =
            KoinJavaComponent.get(ILocationPermissionsChecker.class);

    private final IAuthFacadeAdapter authFacadeAdapter = KoinJavaComponent.get(IAuthFacadeAdapter.class);

    private final ISignUpActionUseCase signUpActionUseCase = KoinJavaComponent.get(ISignUpActionUseCase.class);

    private final IGuestRepository guestRepository= KoinJavaComponent.get(IGuestRepository.class);

    private String getDialogTitle() {
        // Fills the format placeholder of the you_got_new_points string with the uncounted plural
        // word for points.
        return String.format(this.resourceProvider.getString(R.string.you_got_new_points), Plural.Companion.points(new PluralType.NonCounted()));
    }

    @Override
    public boolean attemptFirstLoginAction(final Context context) {
        if (AuthFacade.isLoggedIn()) {
            this.signUpActionUseCase.invoke(context);
        }
        // Returns true whether or not the sign-up action ran. The action itself runs only with an
        // active session.
        return true;
    }

    /**
     * Refreshes data relevantly when the app comes to foreground
     */
    @Override
    public void refreshDataOnForeground() {
        // Fire-and-forget on the io scheduler: the emitted guest is ignored and errors are
        // swallowed, so a failed refresh is not reported to the caller.
        guestRepository.refreshGuest()
                .subscribeOn(Schedulers.io())
                .subscribe(guest -> {}, throwable -> {});
    }

    @Override
    public void registerFirstLaunch() {
        // A new Ratings instance is created per call, so any lasting effect of registering the
        // first launch is stored outside this object.
        final Ratings inAppReviewUtility = new Ratings();
        inAppReviewUtility.registerFirstLaunch();
    }

    @Override
    public void startCheckinMonitoring() {
        // getDefaultAdapter returns null on devices without Bluetooth, so scanning is skipped
        // there. stopCheckinMonitoring makes no such check.
        if (BluetoothAdapter.getDefaultAdapter() == null) return;
        this.checkInManager.startScanning();
    }

    @Override
    public boolean canStartLocationTracking() {
        // Tracking needs both location permission and an active session. The login check goes
        // through the injected adapter rather than through AuthFacade directly.
        return this.permissionManager.canStartLocationTracking() &&
                this.authFacadeAdapter.isLoggedIn();
    }

    @Override
    public DialogTexts getDialogTexts(final String officialPartnerName) {
        return new DialogTexts(this.getDialogTitle(), officialPartnerName);
    }

    @Override
    public Observable<RegionCheckInResult> observeCheckIns() {
        // Returns the check-in manager's stream directly. Whether it emits depends on scanning
        // having been started through startCheckinMonitoring.
        return this.checkInManager.observeCheckIns();
    }

    @Override
    public void stopCheckinMonitoring() {
        this.checkInManager.stopScanning();
    }
}
