/*
 * Saves the current amount, converted to Double, as the last used value for the type of the
 * available balance, in a coroutine launched on the given scope. Only the first emission of the
 * available balance is read, and if none arrives, or the balance or its type is null, nothing is
 * saved.
 */
package com.quavenor.instrument.binary.presentation.callput.vm

import com.quavenor.core.data.mediators.toAvailableBalance
import com.quavenor.instrument.binary.presentation.amount.vm.CoroutineErrorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.awaitFirstOrNull
import java.util.concurrent.CancellationException

internal fun BinaryInstrumentCallPutWidgetViewModelImpl.addLastAmount(scope: CoroutineScope) {
    scope.launch {
        runCatching {
            balanceMediator.observeBalance()
                .toAvailableBalance()
                .awaitFirstOrNull()
                ?.balance
                ?.type
                ?.let { balanceIdentifier ->
                    amountCalculatorLastValueRepository.saveLastValue(
                        amountValueUseCase.amount.value.toDouble(),
                        balanceIdentifier
                    )
                }
        }.onFailure { error ->
            // Cancellation is passed on, any other failure is only logged
            if (error is CancellationException) throw error
            CoroutineErrorLogger.logError(scope, "Error in coroutine", error)
        }
    }
}
