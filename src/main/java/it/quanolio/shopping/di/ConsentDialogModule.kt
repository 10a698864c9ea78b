package it.quanolio.shopping.di

import it.quanolio.shopping.api.model.consent.ConsentDialogInfo
import it.quanolio.shopping.ui.consent.ConsentDialogViewModel
import org.koin.dsl.module

/**
 * Resolving this without a ConsentDialogInfo parameter fails; each resolution builds a new view
 * model.
 */
val consentDialogModule = module {
    // The dialog info is passed in as the first definition parameter.
    factory { (info: ConsentDialogInfo) ->
        ConsentDialogViewModel(
            consentDialogInfo = info,
            storageManager = get(),
            eventLogger = get(),
        )
    }
}
