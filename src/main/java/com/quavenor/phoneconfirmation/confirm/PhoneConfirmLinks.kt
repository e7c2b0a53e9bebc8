package com.quavenor.phoneconfirmation.confirm

import com.quavenor.core.manager.model.ValidationError
import com.quavenor.phoneconfirmation.PhoneSelectionViewModel
import com.quavenor.phoneconfirmation.expirationUseCase.ExpirationStatus
import com.quavenor.phoneconfirmation.expirationUseCase.ExpirationTimer
import kotlinx.coroutines.flow.Flow

/** The countdown's status. */
internal val ExpirationTimer.expiration: Flow<ExpirationStatus> get() = getExpirationStatus()

/** The phone is confirmed: the flow's owner is told (object signal). */
internal fun PhoneSelectionViewModel.load() = objectSignal.postValue(Unit)

/** A refused code that blocks the input for a while is told to the flow's owner (boolean signal). */
internal fun PhoneSelectionViewModel.checkErrorDuration(error: Throwable) {
    val status = (error as? PhoneConfirmException)?.status
    if (status is ValidationError && status.ttlSeconds > 0) booleanSignal.postValue(true)
}

/** A refused code, with the server's status. */
class PhoneConfirmException(val status: com.quavenor.core.manager.model.VerificationStatus) : RuntimeException(status.message)

/** The countdown's text. */
internal val com.quavenor.phoneconfirmation.expirationUseCase.ExpirationCountdown.seconds: String get() = text
