package com.quavenor.instrument.binary.presentation.callput.vm

import com.quavenor.core.microservices.configuration.response.Currency
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import pricing.OptionPrices

/** Keeps the insured amount label in step with the insurance offer while [scope] lives. */
internal fun BinaryInstrumentCallPutWidgetViewModelImpl.collectInsuranceAmount(scope: CoroutineScope) {
    scope.launch { InsuranceAmountLaunchBlock(scope, this@collectInsuranceAmount)() }
}

/** Keeps the call and put prices in step with the option's prices while [scope] lives. */
internal fun BinaryInstrumentCallPutWidgetViewModelImpl.collectOptionPriceState(scope: CoroutineScope) {
    scope.launch { OptionPriceLaunchBlock(scope, this@collectOptionPriceState)() }
}

/** Keeps the profit texts in step with the amount, the commission and the currency while [scope] lives. */
internal fun BinaryInstrumentCallPutWidgetViewModelImpl.collectProfitAmountPercentageChanges(
    scope: CoroutineScope,
    instrumentCommissionFlow: Flow<Int>,
    binaryFlow: Flow<Currency?>
) {
    scope.launch { collectProfitAmountPercentageChangesLaunch(scope, instrumentCommissionFlow, binaryFlow) }
}

/** Reports a call ([isCall]) or put press with the amount and the current instrument's asset. */
internal fun BinaryInstrumentCallPutWidgetViewModelImpl.sendAnalyticEvent(scope: CoroutineScope, isCall: Boolean) {
    scope.launch {
        sendAnalyticEventBody(
            instrumentRepository,
            { amountValueUseCase.amount.value },
            { amount, call, asset -> buyOptionsAnalytics.reportCallPutClick(amount, call, asset, null) },
            isCall
        )
    }
}

/** Buys a call ([isCall]) or put, through the confirmation page when [isConfirmed], then keeps the amount. */
internal fun BinaryInstrumentCallPutWidgetViewModelImpl.handleCallPutClick(
    scope: CoroutineScope,
    isConfirmed: Boolean,
    isCall: Boolean
) {
    scope.launch {
        handleCallPutClickBody(buyUseCase, scope, isCall, isConfirmed) { addLastAmount(scope) }
    }
}

/** Puts each option price into the widget's states. */
internal class OptionPriceStateCollectLambda(private val viewModel: BinaryInstrumentCallPutWidgetViewModelImpl) {
    suspend fun invoke(price: OptionPrices?) {
        viewModel.applyOptionPrice(price)
    }
}
