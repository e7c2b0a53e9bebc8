/*
 * Adapts the presenter's onStatusChanged to a plain function type, so it can be passed wherever a
 * DeletionStatus callback lambda is expected.
 */
package com.quavenor.profile.account.delete.confirmation

import com.quavenor.profile.account.delete.data.DeletionProcessingRepository
import deletion.ConfirmationPresenter

/**
 * Forwards each deletion status to the presenter.
 */
internal class ConfirmationViewModelOnConfirmDeletion4(private val receiver: ConfirmationPresenter) :
    (DeletionProcessingRepository.Companion.DeletionStatus) -> Unit {

    override fun invoke(status: DeletionProcessingRepository.Companion.DeletionStatus) {
        receiver.onStatusChanged(status)
    }
}
