package it.quanolio.shopping.domain.action

import android.content.Context

/**
 * Claims the sign-up points for a signed-in guest who has not had them yet and shows the result in
 * a dialog on context.
 */
interface ISignUpActionUseCase {
    operator fun invoke(context: Context)
}
