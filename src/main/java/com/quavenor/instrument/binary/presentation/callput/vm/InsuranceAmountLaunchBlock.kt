/*
 * Turns the insurance amount stream from the view model's repository into a label in
 * insuranceAmountState, or into null when the amount is null. Because of collectLatest, a newer
 * amount cancels work still pending for an older one. An error other than cancellation ends
 * collection after it is logged through the given scope.
 */
package com.quavenor.instrument.binary.presentation.callput.vm

import com.quavenor.R
import com.quavenor.core.LazyString
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.instrument.binary.presentation.amount.vm.CoroutineErrorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import java.util.concurrent.CancellationException

internal class InsuranceAmountLaunchBlock(
    private val scope: CoroutineScope,
    private val viewModel: BinaryInstrumentCallPutWidgetViewModelImpl,
) {
    suspend operator fun invoke() {
        try {
            viewModel.insuranceAmountRepository.insuranceAmountFlow()
                .collectLatest { amount ->
                    viewModel.insuranceAmountState.value =
                        amount?.let {
                            // Formatted with the dollar-sign mask and used as the argument of the
                            // insured_n1 resource.
                            LazyString.from(
                                R.string.insured_n1,
                                CurrencyFormatter.formatMoney(amount, 2, null, withComma = true, showPlus = false, mask = "$%s")
                            )
                        }
                }
        } catch (error: Throwable) {
            // Cancellation is passed on, every other error is only logged
            if (error is CancellationException) throw error
            CoroutineErrorLogger.logError(scope, "Error in coroutine", error)
        }
    }
}
