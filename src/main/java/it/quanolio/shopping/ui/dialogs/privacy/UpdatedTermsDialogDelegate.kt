/*
 * Shows a consent dialog for updated terms with accept, read and decline actions. The dialog is
 * built once at construction, and the actions are attached each time show is called. Accept
 * dismisses the dialog, then records consent through the consent use case. Read logs a click event
 * and opens the organization's consent page in WebActivity. Decline logs the user out and
 * restarts, and the Koin dependencies are resolved lazily when an action first uses them.
 */
package it.quanolio.shopping.ui.dialogs.privacy

import android.content.Context
import android.content.Intent

import it.quanolio.shopping.R
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.domain.common.usecase.IConsentUseCase
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.ui.more.WebActivity
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

private typealias OnClickOpenUrl = (
    context: Context,
    analyticsTypeEnum: AnalyticsEvent.TypeEnum,
    url: String,
    titleRes: Int
) -> Unit

class UpdatedTermsDialogDelegate(val context: Context) :
    IUpdatedTermsDialogDelegate,
    KoinComponent {

    private val consentDialog: IConsentDialog

    private val organizationRepository by inject<IOrganizationRepository>()
    private val eventLogger by inject<IEventsLogger>()
    private val consentUseCase by inject<IConsentUseCase>()
    private val authFacadeAdapter by inject<IAuthFacadeAdapter>()

    /**
     * Logs the click, then starts WebActivity with the page title passed as a string resource id,
     * not text, and the URL as extras; the lambda's context parameter shadows the class property.
     */
    private val onClickOpenUrl: OnClickOpenUrl = { context, te, url, titleRes ->
        eventLogger.logClickEvent(type = te)
        Intent(context, WebActivity::class.java).apply {
            putExtra("more_page_option_web_title", titleRes)
            putExtra("more_page_option_web_url", url)
        }
            .let(context::startActivity)
    }

    init {
        // Title and message are read once here, so the dialog text stays fixed for this delegate's
        // lifetime.
        consentDialog = Config(
            title = context.getString(R.string.eula_dialog_title),
            message = context.getString(R.string.eula_dialog_message),
            false
        )
            .let { ConsentDialog(context = context, config = it) }
    }

    override fun show() {
        val acceptTxt = context.getString(R.string.eula_dialog_accept)
        val readTxt = context.getString(R.string.eula_dialog_read)
        val declineTxt = context.getString(R.string.eula_dialog_decline)

        arrayOf(
            Action(acceptTxt) {
                dismiss()
                consentUseCase.invoke()
            },
            Action(readTxt) {
                val type = AnalyticsEvent.TypeEnum.CLICKED_READ_PRIVACY_LEGAL
                // With no organization or no consent URL, an empty URL is still passed on and
                // WebActivity is opened anyway.
                val consentUrl = organizationRepository.getOrganization()?.consentUrl ?: ""

                onClickOpenUrl(context, type, consentUrl, R.string.privacy_policy)
            },
            Action(declineTxt) { authFacadeAdapter.logOutAndRestart() }
        )
            .apply { consentDialog.add(*this) }

        consentDialog.show()
    }

    override fun dismiss() {
        consentDialog.dismiss()
    }
}
