package it.quanolio.shopping.ui.signup.holder;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor;
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting;
import com.mateuszkoslacz.moviper.iface.view.ViperView;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import it.quanolio.shopping.api.model.organization.Organization;
import it.quanolio.shopping.ui.base.BaseModule;
import it.quanolio.shopping.ui.common.event.UiEvent;

/**
 * The pager that hosts the email / phone sign-in and sign-up steps. The view sends
 * {@link SignInSignUpEvent}s and the "next" presses
 * ({@link it.quanolio.shopping.ui.signup.SignUpEvent.OnNextEvent}) through {@link View#getUiEvents()};
 * the presenter answers by building the flow and moving the pages.
 * <p>
 * Java, because its callers read the interactor's organization both as a property and as
 * {@code getOrganization()}.
 */
public interface SignInSignUpActivityContract {

    interface View extends ViperView {
        @NonNull
        @Override
        Context getContext();

        @NonNull
        Observable<UiEvent> getUiEvents();

        /**
         * Position of the last step of the current flow, null before a flow is set up.
         */
        @Nullable
        Integer getLastPage();

        void setupSingInFlow(boolean requiresPhoneVerification);

        void setupSingUpFlow(boolean requiresPhoneVerification);

        void setupFacebookSignInFlowHasPhoneNumber();

        void setupFacebookSignInFlowNoPhoneNumber();

        /**
         * Puts the phone number and SMS code steps after the current one and moves to them.
         */
        void addPhoneNumber();

        void scrollToNextPage();

        void hideBottomNavigation();

        void showLoading();

        void hideLoading();

        void showError(@NonNull String message);
    }

    interface Interactor extends ViperRxInteractor {
        /**
         * Emits true when at least one dynamic demographic field has no value yet.
         */
        Single<Boolean> checkDemographics();

        @NonNull
        Organization getOrganization();

        void logLoggedIn();

        Completable updateUserDataSharingPreferences();
    }

    interface Routing extends ViperRxRouting<Activity> {
        /**
         * Leaves the sign-in flow for demographics when fields are unset, else for the main screen.
         */
        void proceedToActivity(boolean hasUnsetDemographicsFields);

        void handleBackNavigation();
    }

    final class Module {
        private Module() {
        }

        public static final BaseModule<Interactor, Routing> Companion = new BaseModule<Interactor, Routing>() {
            @Override
            public Interactor interactor() {
                Interactor set = getInteractor();
                return set != null ? set : new SignInSignUpActivityInteractor();
            }

            @Override
            public Routing routing() {
                Routing set = getRouting();
                return set != null ? set : new SignInSignUpActivityRouting();
            }
        };

        public static Interactor interactor() {
            return Companion.interactor();
        }

        public static Routing routing() {
            return Companion.routing();
        }
    }
}
