package it.quanolio.shopping.ui.more.settings.buttons

import com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor
import io.reactivex.Completable
import io.reactivex.Single
import it.quanolio.shopping.factory.strategies.RequestDataArchiveMode

/**
 * The profile settings buttons: request a data archive, delete the profile, sign out.
 */
interface ProfileButtonsContract {

    interface Interactor : ViperRxInteractor {
        /** The organization's name, or the app name when none is loaded. */
        fun getOrgName(): String

        /** The word the user types to confirm the deletion. */
        fun getConfirmationString(): String
        fun logDeleteProfileClicked()
        fun logRequestArchiveClicked()
        fun logRequestArchiveSend()
        fun getUserEmail(): String?
        fun getDataArchiveRequestMode(): RequestDataArchiveMode
        fun requestAutoProfileArchive(): Completable
        fun getProfileDeleteDialogMessageRemote(): Single<String>
        fun getShouldLoadDeletionText(): Boolean
        fun signOut()
        fun deleteProfile(): Completable
    }
}
