package it.quanolio.shopping.util

import androidx.annotation.AnimRes
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Fragment transactions of the activities.
 */
object FragmentNavigation {

    /**
     * Shows [fragment] in [containerId] in place of what is there, without a back-stack entry (back
     * leaves the activity). A null fragment changes nothing; 0 means no animation.
     */
    fun fragmentReplacementNoBackNavigation(
        activity: FragmentActivity,
        fragment: Fragment?,
        @IdRes containerId: Int,
        @AnimRes enterAnimation: Int,
        @AnimRes exitAnimation: Int,
    ) {
        if (fragment == null) return
        activity.supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(enterAnimation, exitAnimation)
            .replace(containerId, fragment)
            .commitAllowingStateLoss()
    }
}
