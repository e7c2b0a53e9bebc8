package vl

import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.dark.perform.AmlWarningUseCaseImpl
import com.quavenor.deposit.dark.perform.KycWarningUseCase
import com.quavenor.deposit.dark.perform.WarningResources

/** The amount step's AML popup: [com.quavenor.deposit.dark.perform.AmlWarningUseCase]. */
typealias AmlWarningUseCase = com.quavenor.deposit.dark.perform.AmlWarningUseCase

/** The AML popup of [selection]'s method and currency, with the KYC warning's texts. */
fun AmlWarningUseCase(selection: DepositSelectionViewModel, kycWarning: KycWarningUseCase): AmlWarningUseCase =
    AmlWarningUseCaseImpl(WarningResources(kycWarning.provider.resources), selection)
