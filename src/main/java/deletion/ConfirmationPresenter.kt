package deletion

import com.quavenor.profile.account.delete.data.DeletionProcessingRepository

/** Takes the deletion status the server gives once the user confirmed the deletion. */
interface ConfirmationPresenter {
    fun onStatusChanged(status: DeletionProcessingRepository.Companion.DeletionStatus)
}
