package it.quanolio.shopping.ui.home.top.profile_info;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor;
import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting;
import com.mateuszkoslacz.moviper.iface.view.ViperView;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import it.quanolio.shopping.api.model.guest.Tier;
import it.quanolio.shopping.ui.base.BaseModule;
import it.quanolio.shopping.ui.common.event.UiEvent;
import it.quanolio.shopping.ui.home.top.profile_info.state.ProfileInfoState;

/**
 * VIPER contract of the profile info header (greeting, points, check-in button, profile picture
 * and tier badge) shown on the home screen and on the loyalty card.
 */
public interface ProfileInfoContract {

    interface View extends ViperView {
        /** The events the header sends (view created, load the name, clicks). */
        Observable<UiEvent> getUiEvents();

        void setState(@NonNull ProfileInfoState state);

        void setHomeDisplayMode();

        void setLoyaltyDisplayMode();

        void openTierOverviewCard();

        void showProfilePicture(@Nullable String imageUrl);

        void showProfilePictureAndTier(@Nullable String imageUrl, @NonNull Tier tier);
    }

    interface Interactor extends ViperRxInteractor {
        /** The signed-in guest's first name; empty when there is none. */
        Maybe<String> getFirstName();

        boolean areTiersEnabled();

        @Nullable
        String getProfilePictureUrl();

        @Nullable
        Tier getTier();

        boolean isPointsEnabled();

        boolean shouldStartOnBoardingTour();

        void logTierInfoCardOpenClick();
    }

    interface Routing extends ViperRxRouting<Activity> {
        /** Opens the screen that explains points and prizes. */
        void goToPointsScreen();
    }

    /**
     * Hands out the interactor and routing of a new presenter: the ones set on {@link #MODULE}
     * (e.g. test doubles) or new default ones.
     */
    final class Module {
        public static final BaseModule<Interactor, Routing> MODULE = new BaseModule<Interactor, Routing>() {
            @Override
            public Interactor interactor() {
                Interactor preset = getInteractor();
                return preset != null ? preset : new ProfileInfoInteractor();
            }

            @Override
            public Routing routing() {
                Routing preset = getRouting();
                return preset != null ? preset : new ProfileInfoRouting();
            }
        };

        private Module() {
        }

        public static Interactor interactor() {
            return MODULE.interactor();
        }

        public static Routing routing() {
            return MODULE.routing();
        }
    }
}
