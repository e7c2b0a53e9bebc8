package com.quavenor.instrument.binary.presentation.callput.vm

import kotlinx.coroutines.flow.StateFlow

/** The call/put widget as its view reads it: the states it shows and the presses it takes. */
interface CalculatorUseCase {
    val notAcceptedDealsExist: StateFlow<Boolean>
    val putLoadingState: StateFlow<Boolean>
    val callLoadingState: StateFlow<Boolean>
    val priceState: StateFlow<String>
    val loadingState: StateFlow<Boolean>
    val amountState: StateFlow<String>
    val optionPriceState: StateFlow<BinaryFlowState.ProfitData?>
    val errorState: StateFlow<CallPutError?>
    val payoutState: StateFlow<CallPutPayout?>
    val hideIconsFlag: StateFlow<Boolean>
    fun onCallClick()
    fun onPutClick()
    fun onCallConfirmed()
    fun onPutConfirmed()
}

/** The call side's price in its currency. */
typealias CallPutPayout = calculator.CalculatorUseCase

/** The put side's price in its currency. */
typealias CallPutError = calculator.CalculatorUseCase

/** The widget's option states. */
object BinaryFlowState {
    /** The profit of a deal: its amount and its percentage, as shown. */
    data class ProfitData(val amount: String, val percent: String)
}
