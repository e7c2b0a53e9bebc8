/*
 * Decides whether the deposit amount field is usable by combining the selection view model's
 * showDepositInput flag with the AML and KYC warning streams. A value is emitted only after every
 * source has emitted.
 */
package com.quavenor.deposit.dark.perform

import com.quavenor.core.util.Optional
import com.quavenor.deposit.DepositSelectionViewModel
import kyc.KycWarningSource
import io.reactivex.Flowable

class FieldAvailabilityUseCaseImpl(
    val selectionViewModel: DepositSelectionViewModel,
    amlWarningUseCase: AmlWarningUseCaseImpl,
    kycWarningUseCase: KycWarningUseCase,
) : FieldAvailabilityUseCase {

    val amlWarningUseCase: AmlWarningUseCase = amlWarningUseCase
    val kycWarningUseCase: KycWarningSource = kycWarningUseCase

    /**
     * The field is available only when input is shown, no KYC warning is present, and the AML
     * warning is absent or not an error. A grey limit notice therefore keeps the field usable.
     */
    override fun observeAvailability(): Flowable<Boolean> {
        return Flowable.combineLatest(
            selectionViewModel.showDepositInput,
            amlWarningUseCase.observeWarning(),
            kycWarningUseCase.observeKycWarning(),
            { showDepositInput: Boolean, amlWarning: Optional<ToastablePopup>, kycWarning: Optional<*> ->
                showDepositInput && !kycWarning.isPresent() && amlWarning.value?.isError != true
            }
        )
    }
}
