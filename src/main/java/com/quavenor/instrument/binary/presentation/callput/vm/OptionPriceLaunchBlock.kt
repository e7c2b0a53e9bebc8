/*
 * Streams option prices from the view model's repository into an OptionPriceStateCollectLambda
 * built on the view model. The reactive publisher becomes a flow, each item is unwrapped to its
 * value, and a newer price cancels handling of an older one. An error other than cancellation ends
 * the stream once logged.
 */
package com.quavenor.instrument.binary.presentation.callput.vm

import com.quavenor.instrument.binary.presentation.amount.vm.CoroutineErrorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.reactive.asFlow
import java.util.concurrent.CancellationException

internal class OptionPriceLaunchBlock(
    private val scope: CoroutineScope,
    private val viewModel: BinaryInstrumentCallPutWidgetViewModelImpl,
) {
    suspend operator fun invoke() {
        try {
            viewModel.optionPriceRepository.getOptionPrice()
                .asFlow()
                .mapLatest {
                    it.value
                }
                .collectLatest(OptionPriceStateCollectLambda(viewModel)::invoke)
        } catch (error: Throwable) {
            // Cancellation is passed on, every other error is only logged
            if (error is CancellationException) throw error
            CoroutineErrorLogger.logError(scope, "Error in coroutine", error)
        }
    }
}
