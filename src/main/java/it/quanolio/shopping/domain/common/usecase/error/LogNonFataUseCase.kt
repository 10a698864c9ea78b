package it.quanolio.shopping.domain.common.usecase.error

import io.sentry.x2_2

/**
 * Only the message text is passed on, with no throwable attached.
 */
class LogNonFataUseCase : ILogNonFataUseCase {

    override fun invoke(message: String) {
        x2_2.h(message)
    }
}
