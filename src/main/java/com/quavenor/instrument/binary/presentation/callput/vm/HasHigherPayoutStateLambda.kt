package com.quavenor.instrument.binary.presentation.callput.vm

internal class HasHigherPayoutStateLambda(private val viewModel: BinaryInstrumentCallPutWidgetViewModelImpl) {
    suspend operator fun invoke(value: Boolean) {
        // The given flag is stored in hasHigherPayoutState unchanged.
        viewModel.hasHigherPayoutState.value = value
    }
}
