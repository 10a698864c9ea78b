package it.quanolio.shopping.ui.signup.email.signup

import android.app.Activity
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting

/**
 * The step has no navigation of its own: moving on is the holder activity's job.
 */
class EmailSignUpFragmentRouting : BaseRxRouting<Activity>(), EmailSignUpFragmentContract.Routing
