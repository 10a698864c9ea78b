package it.quanolio.shopping.factory.strategies;

import android.app.Activity;

import androidx.annotation.StringRes;

/**
 * Point expiry screen offered from the points info list. Declared in Java so Kotlin callers may
 * read its getters as properties while implementations override the functions.
 */
public interface PointExpiryStrategy {
    /**
     * The activity that the point-expiry button opens.
     */
    Class<? extends Activity> getModuleClass();

    @StringRes
    int getButtonTextId();
}
