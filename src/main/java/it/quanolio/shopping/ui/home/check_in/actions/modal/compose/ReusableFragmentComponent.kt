/*
 * Embeds a Fragment in Compose by creating a FrameLayout container with a fresh view id, then
 * adding the given fragment to it through the supplied FragmentManager under the given tag.
 */
package it.quanolio.shopping.ui.home.check_in.actions.modal.compose

import android.widget.FrameLayout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

@Composable
fun ReusableFragmentComponent(
    fragment: Fragment,
    fragmentManager: FragmentManager,
    tag: String,
    modifier: Modifier = Modifier
) {
    AndroidView(
        factory = { context ->
            FrameLayout(context).apply {
                // FragmentTransaction.add places a fragment by container view id, so the
                // FrameLayout needs an id of its own.
                id = ViewCompat.generateViewId()
            }
        },
        update = { frameLayout ->
            val fragmentTag = tag
            // Only add the fragment if one with this tag isn't already attached
            if (fragmentManager.findFragmentByTag(fragmentTag) == null) {
                fragmentManager.beginTransaction().apply {
                    add(frameLayout.id, fragment, fragmentTag)
                    // commit() schedules the transaction instead of running it immediately, so the
                    // fragment attaches on a later main-thread pass.
                    commit()
                }
            }
        },
        modifier = modifier
    )
}
