package common

import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.repository.IGuestRepository

/**
 * What the reward details read about the guest around them: whether someone is signed in (a
 * signed-out tap on "redeem" leads to sign-in) and the points they hold.
 */
class RewardDetailsDependency(
    private val authFacade: IAuthFacadeAdapter,
    private val guestRepository: IGuestRepository,
) {
    fun isUserSignedIn(): Boolean = authFacade.isLoggedIn()

    /**
     * The stored guest's balance; 0 without a stored guest.
     */
    fun balance(): Int = guestRepository.getLocalGuest()?.balance ?: 0
}
