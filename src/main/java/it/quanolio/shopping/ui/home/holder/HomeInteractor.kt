/*
 * Answers the home presenter's login check by delegating to AuthFacade; HomeContract.Module
 * supplies it by default.
 */
package it.quanolio.shopping.ui.home.holder

import it.quanolio.shopping.auth.AuthFacade
import org.koin.core.component.KoinComponent
import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor

class HomeInteractor : BaseRxInteractor(), HomeContract.Interactor, KoinComponent {
    override fun isUserLoggedIn(): Boolean = AuthFacade.isLoggedIn()

}
