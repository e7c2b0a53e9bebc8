/*
 * Keeps the amount and price texts in step with the entered amount, the commission and the
 * selected currency. The three flows are combined, profitAmountTexts formats each combination, and
 * the resulting pair is written to the view model's states. The call suspends until the flows
 * complete or the caller is cancelled.
 */
package com.quavenor.instrument.binary.presentation.callput.vm

import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.instrument.binary.presentation.amount.vm.CoroutineErrorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import java.util.concurrent.CancellationException

internal suspend fun BinaryInstrumentCallPutWidgetViewModelImpl.collectProfitAmountPercentageChangesLaunch(scope: CoroutineScope, commissionFlow: Flow<Int>, selectedCurrencyFlow: Flow<Currency?>) {
    try {
        // Nothing is emitted until every flow has produced a value, and repeated commission or
        // currency values are dropped before combining.
        combine(
                this.amountValueUseCase.amount,
                commissionFlow.distinctUntilChanged(),
                selectedCurrencyFlow.distinctUntilChanged()
        ) { amount, commission, currency ->
            profitAmountTexts(amount, commission, currency)
        }.collectLatest { texts ->
            applyProfitAmountTexts(texts)
        }
    } catch (th: Throwable) {
        // Cancellation must propagate; any other failure is only logged
        if (th is CancellationException) {
            throw th
        } else {
            // A failure other than cancellation ends collection, so the texts stop updating after
            // it is logged.
            CoroutineErrorLogger.log(scope, "Error in coroutine", th)
        }
    }
}
