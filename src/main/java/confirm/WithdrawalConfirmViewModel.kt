package confirm

import androidx.lifecycle.ViewModel
import interactor.WithdrawalInteractor

/** A payout waits for the user's payment details to be verified: the identity checks confirm them. */
class WithdrawalConfirmViewModel(
    val verificationId: Long?,
    private val interactor: WithdrawalInteractor
) : ViewModel() {
    fun onConfirmClicked() = interactor.openVerification()

    fun onBackClicked() = interactor.back()
}
