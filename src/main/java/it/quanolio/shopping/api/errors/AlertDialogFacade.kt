/*
 * Shows one-button alert dialogs, and turns a failed SMS verification response into one. The error
 * body is parsed into an ErrorResponse, which is mapped to a NetworkError using the HTTP code. Its
 * message is shown under a fixed title, with a generic try-again text used when any step yields
 * null.
 */
package it.quanolio.shopping.api.errors

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.auth.VerifyRequestResponse
import it.quanolio.shopping.util.L10n
import java.io.IOException
import retrofit2.Response

object AlertDialogFacade {
    fun showAlert(context: Context, title: String, message: String) {
        showAlert(context, title, message) { dialogInterface, _ -> dialogInterface.dismiss() }
    }

    fun showAlert(
        context: Context, title: String, message: String,
        listener: DialogInterface.OnClickListener
    ) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ok, listener)
            .show()
    }

    @Throws(IOException::class)
    fun showSmsSendingErrorAlert(
        context: Activity, response: Response<VerifyRequestResponse>
    ) {
        // Reading the body with string() can throw IOException, which is declared above. A missing
        // body or unparsable JSON leaves networkError null.
        val networkError = response.errorBody()?.string()
            ?.let { ErrorResponse.fromJson(it) }
            ?.let { NetworkError.fromErrorResponse(it, response.code()) }
        // Only the message of networkError is used. Its title is replaced by this fixed text.
        val title = L10n(R.string.error_occurred)
        val message = networkError?.message
            ?: L10n(R.string.error_unknown_try_again)
        return showAlert(context, title, message)
    }
}
