package it.quanolio.shopping.auth

/**
 * Allows access to certain functions related to the authentication facade.
 */
interface IAuthFacadeAdapter {
	/**
	 * By default the user is not marked as signed out and nothing runs afterwards.
	 */
	fun logOutAndRestart(gotSignedOut: Boolean = false, doAfterLogOut: () -> Unit = {})
	fun isLoggedIn(): Boolean
}
