/*
 * Runs the injected sign-up action with the related context when the home presenter asks for the
 * first-login action. With no context attached, the call is skipped.
 */
package it.quanolio.shopping.ui.home.holder

import android.app.Activity
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.domain.action.ISignUpActionUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomeRouting : BaseRxRouting<Activity>(), HomeContract.Routing, KoinComponent {

    private val signUpAction: ISignUpActionUseCase by inject()

    override fun attemptFirstLoginAction() {
        relatedContext?.let { signUpAction.invoke(it) }
    }
}
