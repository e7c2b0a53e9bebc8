package accountdeletion

import com.quavenor.core.CoreServices
import com.quavenor.profile.account.delete.data.DeleteAccountRequestsImpl
import io.reactivex.Completable

/** The user's account-deletion request, over the server's forget-user commands. */
object AccountDeletionRepository {

    private val requests: DeleteAccountRequestsImpl
        get() = DeleteAccountRequestsImpl(CoreServices.events(), CoreServices.requests())

    /** Asks the server to delete the account (after the notice period). */
    fun request(): Completable = requests.forgetAccount()

    /** Withdraws a pending deletion request. */
    fun cancelRequest(): Completable = requests.cancelForgetAccount()
}
