package it.quanolio.shopping.auth

import android.content.Intent
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.services.content.NetworkCallbackListener

/**
 * Implementation of [IAuthFacadeAdapter] over [AuthFacade] that, by injecting
 * a subscription manager, synchronizes subscriptions before logging out.
 */
class AuthFacadeAdapter(
	private val shopSubscriptionsManager: IShopSubscriptionsManager
) : IAuthFacadeAdapter {

	/**
	 *  Perform log out and then restart main app
	 * @param gotSignedOut Tells whether or not the user got signed out;
	 *   passed on to the restarted main activity.
	 * @param doAfterLogOut Performed on completion to indicate to the
	 *   external layer that the operation has been performed.
	 */
	override fun logOutAndRestart(gotSignedOut: Boolean, doAfterLogOut: () -> Unit) {
		// The sync is requested before the log-out request starts.
		shopSubscriptionsManager.syncSubscriptions(true)
		AuthFacade.logOut(object: NetworkCallbackListener {
			private fun performUISignOut() {
				val context = QuanolioApplication.appContext
				val launchIntent = Intent(context, MainActivity::class.java).apply {
					putExtra("got_signed_out", gotSignedOut)
					// NEW_TASK is needed when starting from the application context. CLEAR_TASK
					// discards the existing back stack.
					flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
				}
				context.startActivity(launchIntent)
			}

			// The UI restart runs before the caller's callback. On failure, neither runs.
			override fun requestComplete() {
				performUISignOut()
				doAfterLogOut()
			}

			@Suppress("UNUSED_PARAMETER")
			override fun requestFailed(errorCode: Int) {
				/* nothing more to do */
			}

		})
	}

	override fun isLoggedIn(): Boolean {
		return AuthFacade.isLoggedIn()
	}

}
