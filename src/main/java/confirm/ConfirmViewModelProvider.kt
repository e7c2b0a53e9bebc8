package confirm

import interactor.WithdrawalInteractor
import javax.inject.Provider

/** The step that asks to confirm a payout's payment details; [interactorProvider] is set after construction. */
class ConfirmViewModelProvider {
    lateinit var interactorProvider: Provider<WithdrawalInteractor>

    fun create(verificationId: Long?): WithdrawalConfirmViewModel = WithdrawalConfirmViewModel(verificationId, interactorProvider.get())
}
