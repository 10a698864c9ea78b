/*
 * Hosts the main screen: a bottom-navigation container plus overlays for celebrations, persistent
 * bottom sheets, toasts and dialogs. Intent extras steer it. onCreate picks the starting tab and
 * may show the forced sign-out dialog, onResume applies a one-shot tab switch, and onStart routes
 * a pending deep link, either in place or through a transient activity whose OK result triggers
 * another routing pass. Lifecycle events and process-wide returns to the foreground are pushed
 * into the view contract's static subjects for the presenter created here. Back presses step
 * through the fragment stack, then the home tab, then a double-press exit.
 */
package it.quanolio.shopping.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

import it.quanolio.shopping.R;
import it.quanolio.shopping.api.model.guest.Guest;
import it.quanolio.shopping.auth.AuthFacade;
import it.quanolio.shopping.deeplink.BottomNavDestination;
import it.quanolio.shopping.deeplink.DeepLink;
import it.quanolio.shopping.deeplink.DeeplinkDestination;
import it.quanolio.shopping.deeplink.DeeplinkDestinationConsumer;
import it.quanolio.shopping.deeplink.DeeplinksManager;
import it.quanolio.shopping.deeplink.NewScreenDestination;
import it.quanolio.shopping.deeplink.NoDestination;
import it.quanolio.shopping.deeplink.PointSuccessMessageDialog;
import it.quanolio.shopping.deeplink.SimpleMessageDialog;
import it.quanolio.shopping.deeplink.view.DeeplinkTransientActivity;
import it.quanolio.shopping.factory.AppStrategiesFactory;
import it.quanolio.shopping.factory.strategies.SoundResource;
import it.quanolio.shopping.factory.strategies.SoundStrategyKt;
import it.quanolio.shopping.factory.strategies.bottomnavigation.NavItems;
import it.quanolio.shopping.factory.strategies.onboarding.ConfirmableBottomSheetData;
import it.quanolio.shopping.factory.strategies.onboarding.RedirectingBottomSheetData;
import it.quanolio.shopping.repository.IGuestRepository;
import it.quanolio.shopping.ui.base.BaseViperAiPassiveActivity;
import it.quanolio.shopping.ui.base.topbar.BackButtonType;
import it.quanolio.shopping.ui.base.topbar.CenteredTopBarOwner;
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig;
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig;
import it.quanolio.shopping.ui.base.topbar.TopBarFunctionsKt;
import it.quanolio.shopping.ui.celebration.screen.ActionRewardSuccessScreenActivity;
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig;
import it.quanolio.shopping.ui.dialogs.privacy.UpdatedTermsDialogDelegate;
import it.quanolio.shopping.ui.signup.auth.AuthActivity;
import it.quanolio.shopping.ui.signup.auth.AuthScreenType;
import it.quanolio.shopping.util.Ratings;
import it.quanolio.shopping.util.events.AnalyticsEvent;
import it.quanolio.shopping.util.onboarding.OnboardingChecker;
import it.quanolio.shopping.util.status.LottieAnimationData;
import it.quanolio.shopping.util.status.ProcessStatusFragment;
import it.quanolio.shopping.util.status.ProcessStatusModel;
import it.quanolio.shopping.util.status.StatusPanelData;
import it.quanolio.shopping.util.widgets.emplatebottomsheet.BottomSheetActivity;
import it.quanolio.shopping.util.widgets.emplatebottomsheet.PersistentBottomSheetManager;
import it.quanolio.shopping.util.widgets.emplatebottomsheet.listeners.OnCollapseListener;
import it.quanolio.shopping.util.widgets.emplatebottomsheet.listeners.OnSkipListener;
import it.quanolio.shopping.util.widgets.emplatetoast.QuanolioToastData;
import it.quanolio.shopping.util.widgets.topbar.TopBar;
import it.quanolio.shopping.util.widgets.topbar.centered.CenteredTopBar;

import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter;

import java.util.LinkedList;

public class MainActivity extends BaseViperAiPassiveActivity<MainActivityContract.View> implements MainActivityContract.View, BottomSheetActivity, CenteredTopBarOwner, DeeplinkDestinationConsumer {
    /**
     * The status fragment is added under this tag in setupProcessStateFragment and looked up by it
     * in getStatusFragment, so both rely on the same value.
     */
    private static final String CHECK_IN_SUCCESS_FRAGMENT_TAG = "check_in_success_fragment_tag";

    private final PersistentBottomSheetManager persistentBottomSheetManager = new PersistentBottomSheetManager();
    /**
     * Set by the first back press on the home tab and cleared 2000 ms later by a posted runnable.
     * A second press while it is set exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * The back handler compares this with the home id to decide whether a back press should return
     * to the home tab first.
     */
    int selectedTab = NavItems.HOME.getId();
    private final IGuestRepository guestRepository = KoinJavaComponent.get(IGuestRepository.class);

    private ActivityResultLauncher<Intent> startForResult;
    private DefaultLifecycleObserver foregroundObserver;

    public MainActivity() {
        super();
        // Registered in the constructor because AndroidX requires result launchers to be
        // registered before the activity reaches STARTED; registering later throws. Results are
        // delivered to onResultOfDeepLinkActivity.
        startForResult = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onResultOfDeepLinkActivity
        );
    }

    private void checkPrivacyConsent() {
        Guest guest = getGuest();
        // The updated terms dialog appears only when a guest is stored, a session is active and
        // that guest is flagged as needing to consent.
        if (guest != null && AuthFacade.isLoggedIn() && guest.getShouldConsent()) {
            new UpdatedTermsDialogDelegate(this).show();
        }
    }

    private void configBackPress() {
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                final FragmentManager fragmentManager = getSupportFragmentManager();
                // Back press priority: first pop a pushed fragment, then return to the home tab
                // from any other tab. Only on the home tab with an empty back stack does the
                // double-press exit apply.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                } else if (selectedTab != NavItems.HOME.getId()) {
                    setBottomNavigation(NavItems.HOME.getId());
                } else if (doubleBackToExitPressedOnce) {
                    // finishAffinity closes this activity and every activity below it in the task,
                    // so the app is left rather than falling back to an earlier screen.
                    finishAffinity();
                } else {
                    doubleBackToExitPressedOnce = true;
                    Toast.makeText(MainActivity.this, R.string.click_back_toast, Toast.LENGTH_SHORT).show();
                    // The no-argument Handler binds to the current looper, which is the main one
                    // here. The flag therefore resets on the UI thread two seconds after the first
                    // press.
                    new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
                }
            }
        };
        // Because the callback is added with this activity as lifecycle owner, it is active only
        // while the activity is at least started, and it is removed on destroy.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    private void executeOneTimeNavOrder() {
        final Intent intent = this.getIntent();
        // getExtras is non-null once hasExtra returns true. The extra is removed after use, so
        // later onResume calls, such as on returning from another screen, do not switch the tab
        // again.
        if (intent.hasExtra("SELECT_TAB_ONCE")) {
            this.setBottomNavigation(intent.getExtras().getInt("SELECT_TAB_ONCE"));
            intent.removeExtra("SELECT_TAB_ONCE");
        }
    }

    private void handleAutoSignOut() {
        try {
            // getExtras is null when the intent carries no extras. The resulting
            // NullPointerException is caught and treated as no forced sign-out.
            boolean getsSignedOut = getIntent().getExtras().getBoolean("got_signed_out", false);
            if (getsSignedOut) {
                showSignOutDialog();
            }
        } catch (NullPointerException ignored) {
        }
    }

    private void handleDeeplinkNavigation() {
        Bundle extras = getIntent().getExtras();
        boolean hasBeenSignedOut = false;
        if (extras != null) {
            hasBeenSignedOut = extras.getBoolean("got_signed_out", false);
        }
        // The destination is fetched on every onStart and again after each OK result from the
        // transient deep link activity.
        DeepLink deepLink = DeeplinksManager.INSTANCE.pollDestination(this);
        DeeplinkDestination deeplinkDestination = deepLink.getDestination();
        // Nothing is routed after a forced sign-out, and NoDestination means there is no pending
        // link. Any destination type not matched below is dropped without action.
        if (!hasBeenSignedOut && !(deeplinkDestination instanceof NoDestination)) {
            // A link with a mall id, or one that opens a separate screen, always goes to
            // DeeplinkTransientActivity whatever its type. Only links without a mall id reach the
            // in-place cases below.
            if (deepLink.getMallId() != null || deeplinkDestination instanceof NewScreenDestination) {
                startForResult.launch(DeeplinkTransientActivity.Companion.newIntent(this, deepLink));
            } else if (deeplinkDestination instanceof BottomNavDestination) {
                setBottomNavigation(((BottomNavDestination)deeplinkDestination).getNavItemId());
            } else if (deeplinkDestination instanceof  SimpleMessageDialog) {
                SimpleMessageDialog msg = (SimpleMessageDialog)deeplinkDestination;
                showSimpleAlertDialog(msg.getTitle(), msg.getMessage());
            } else if (deeplinkDestination instanceof PointSuccessMessageDialog) {
                // Point celebrations are shown only with an active session; otherwise the link is
                // ignored.
                if (AuthFacade.isLoggedIn()) {
                    PointSuccessMessageDialog msg = (PointSuccessMessageDialog)deeplinkDestination;
                    showCelebrationAnimation(msg.getTitle(), msg.getMessage());
                }
            }
        }
    }

    private void setupProcessStateFragment() {
        ProcessStatusFragment processStatusFragment = new ProcessStatusFragment();
        processStatusFragment.setDisableOnClick();

        // Replaces whatever is in the process_status_fragment container each time onCreate runs,
        // including after recreation. The fragment is found again later through its tag.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.process_status_fragment, processStatusFragment,
                        CHECK_IN_SUCCESS_FRAGMENT_TAG)
                .commit();
    }

    private void showSignOutDialog() {
        new AlertDialog.Builder(this)
                .setTitle(this.getString(R.string.error_token_refresh_title))
                .setMessage(this.getString(R.string.error_token_refresh_body))
                .setPositiveButton(this.getString(R.string.sign_in), ((dialog, which) -> {
                    // Redirects to AuthActivity
                    startActivity(AuthActivity.Companion.createIntent(
                            this,
                            new AuthScreenType.InContext(
                                    AnalyticsEvent.ScreenEnum.HOME)
                            )
                    );
                    dialog.dismiss();
                }))
                .show();
    }

    private void showSimpleAlertDialog(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(R.string.ok, ((dialog, which) -> {
                    dialog.dismiss();
                }))
                .show();
    }

    public void hideToastAndClearQueue() {
        if (getQuanolioToastManager() != null) {
            getQuanolioToastManager().hideToastAndClearQueue();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mark that we opened MainActivity
        OnboardingChecker.INSTANCE.markOpenedMainActivityAsTrue();

        try {
            // getExtras may be null, which throws and falls into the catch; a missing key yields
            // 0. Only the shops tab is honored as a starting tab, so any other value, 0 included,
            // opens the home tab.
            int startingTab = getIntent().getExtras().getInt("SELECT_STARTING_TAB", 0);
            if (startingTab == NavItems.SHOPS.getId()) {
                setBottomNavigation(startingTab);
            } else {
                setBottomNavigation(NavItems.HOME.getId());
            }
        } catch (Exception e) {
            setBottomNavigation(NavItems.HOME.getId());
        }
        
        // Passes the launch intent through onNewIntent, which stores it with setIntent. The later
        // extra checks all read getIntent.
        onNewIntent(getIntent());

        final Ratings inAppReviewUtility = new Ratings();
        // The in-app review prompt needs a stored guest, and Ratings decides from that guest
        // whether to show it.
        if (getGuest() != null && inAppReviewUtility.shouldShowDialog(getGuest())) {
            inAppReviewUtility.showInAppReviewDialog(this);
        }

        handleAutoSignOut();
        checkPrivacyConsent();
        configBackPress();
        // The status fragment is added here in onCreate, before onStart can route a point
        // celebration that looks the fragment up by its tag.
        setupProcessStateFragment();
        initForegroundObserver();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent. onResume's one-shot tab extra and onStart's
        // sign-out flag are then read from the newest intent instead of the launch one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Execute the one time order to programmatically change the bottom navigation tab
        executeOneTimeNavOrder();
        // The subjects are static and shared, so every subscriber receives this activity instance
        // after the one-shot tab switch has been applied.
        MainActivityContract.View.onResume.onNext(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The start event is pushed before deep link routing, which may launch another activity or
        // show a dialog.
        MainActivityContract.View.onStart.onNext(this);
        handleDeeplinkNavigation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        MainActivityContract.View.onStop.onNext(this);
    }

    @Override
    protected void onDestroy() {
        // ProcessLifecycleOwner outlives the activity, and the anonymous observer holds a
        // reference to this instance. Without removal here it would keep the instance reachable
        // and keep emitting foreground events after destruction.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(foregroundObserver);
        super.onDestroy();
    }

    @Override
    public void playEarnedPointsSound() {
        SoundResource soundResource = AppStrategiesFactory.Companion.getInstance().getSoundStrategy().getEarnPoints();
        // The sound strategy may supply no earn-points sound, in which case nothing plays.
        if (soundResource != null) {
            SoundStrategyKt.play(soundResource, getContext());
        }
    }

    @Override
    public void showConfirmPersistentBottomSheet(final ConfirmableBottomSheetData data, final OnCollapseListener onCollapseListener) {
        persistentBottomSheetManager.showConfirmPersistentBottomSheet(
                findViewById(R.id.persistent_sheet_confirm),
                data, onCollapseListener);
    }

    @Override
    public void showDialog(final String title, final String text, final RowRewardCardConfig rowRewardCardConfig) {
        // With reward card details, the full-screen reward activity opens. Without them, the
        // celebration animation plays in the status fragment on this screen.
        if (rowRewardCardConfig != null) {
            startActivity(ActionRewardSuccessScreenActivity.Companion.newIntent(this, title, text, rowRewardCardConfig));
        } else {
            showCelebrationAnimation(title, text);
        }
    }

    @Override
    public void showRedirectPersistentBottomSheet(final RedirectingBottomSheetData data, final OnCollapseListener collapseListener, final OnSkipListener onSkipListener) {
        persistentBottomSheetManager.showRedirectPersistentBottomSheet(
                findViewById(R.id.persistent_sheet_redirect),
                navItemId -> {
                    setBottomNavigation(navItemId);
                    return Unit.INSTANCE;
                }, data, collapseListener, onSkipListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    public void showQuanolioToast(QuanolioToastData quanolioToastData) {
        getQuanolioToastManager().show(quanolioToastData);
    }

    @NonNull
    @Override
    public ViperPresenter<MainActivityContract.View> createPresenter() {
        return new MainActivityPresenter();
    }

    private ProcessStatusFragment getStatusFragment() {
        // Returns null if no fragment was added under the tag; setupProcessStateFragment in
        // onCreate adds it.
        return (ProcessStatusFragment)
                getSupportFragmentManager().findFragmentByTag(CHECK_IN_SUCCESS_FRAGMENT_TAG);
    }

    private void onResultOfDeepLinkActivity(final ActivityResult result) {
        // Only an OK result triggers another routing pass, which fetches the next pending
        // destination.
        if (result.getResultCode() == RESULT_OK) {
            this.handleDeeplinkNavigation();
        }
    }

    private void initForegroundObserver() {
        foregroundObserver = new DefaultLifecycleObserver() {
            // The process lifecycle fires ON_START when the app first becomes visible, or at once
            // on addObserver if it already is. That first callback is skipped, so onForeground
            // emits TRUE only when the app returns from the background.
            private boolean firstLaunch = true;

            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                if (!firstLaunch) {
                    MainActivityContract.View.onForeground.onNext(Boolean.TRUE);
                }
                firstLaunch = false;
            }
        };
        ProcessLifecycleOwner.get().getLifecycle().addObserver(foregroundObserver);
    }

    private void setBottomNavigation(@IdRes int menuId) {
        // Delegates to the Kotlin extension in this package, which performs the actual tab change.
        MainActivityExtKt.setBottomNavigation(this, menuId);
    }

    private void showCelebrationAnimation(final String title, final String actionDescription) {
        ProcessStatusModel data = new ProcessStatusModel(
                new StatusPanelData(
                        new LottieAnimationData(R.raw.point_celebration, true, null),
                        title, actionDescription, null
                ),
                new LinkedList<>(),
                false,
                500,
                true);
         getStatusFragment().show(data);

    }

    @Override
    public void configToolbarBackButton(BackButtonType backButtonType) {
        // The same toolbar view is cast to CenteredTopBar here and used as a TopBar in
        // configTopbar, so the layout's view must satisfy both types.
        CenteredTopBar toolbarWidget = (CenteredTopBar)findViewById(R.id.main_activity_toolbar);
        TopBarFunctionsKt.configToolbarBackButton(this, toolbarWidget.getToolbar(), backButtonType);
    }

    @Override
    public void configTopbar(@NonNull StatusbarConfig statusbarConfig, @NonNull ToolbarConfig toolbarConfig) {
        TopBar topBarWidget = findViewById(R.id.main_activity_toolbar);
        TopBarFunctionsKt.configTopBar(this, topBarWidget, statusbarConfig, toolbarConfig);
    }

    public Guest getGuest() {
        // Reads the locally stored guest. Callers in this class treat a null result as meaning
        // there is no guest.
        return guestRepository.getLocalGuest();
    }

}
