package vl

import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.dark.perform.AmlWarningUseCaseImpl
import com.quavenor.deposit.dark.perform.FieldAvailabilityUseCaseImpl
import com.quavenor.deposit.dark.perform.KycWarningUseCase
import com.quavenor.deposit.dark.perform.WarningResources

/** Whether the amount field takes input: [com.quavenor.deposit.dark.perform.FieldAvailabilityUseCase]. */
typealias FieldAvailabilityUseCase = com.quavenor.deposit.dark.perform.FieldAvailabilityUseCase

/** The amount field's availability for [selection], under its AML popup and [kycWarning]. */
fun FieldAvailabilityUseCase(selection: DepositSelectionViewModel, kycWarning: KycWarningUseCase): FieldAvailabilityUseCase =
    FieldAvailabilityUseCaseImpl(selection, AmlWarningUseCaseImpl(WarningResources(kycWarning.provider.resources), selection), kycWarning)
