/*
 * Reports whether a user is signed in, as answered by the auth facade adapter.
 */
package it.quanolio.shopping.domain.common.usecase

import it.quanolio.shopping.auth.IAuthFacadeAdapter

class UserSignedInUseCase(private val authFacadeAdapter: IAuthFacadeAdapter): IUserSignedInUseCase {

    override fun invoke(): Boolean = authFacadeAdapter.isLoggedIn()

}
