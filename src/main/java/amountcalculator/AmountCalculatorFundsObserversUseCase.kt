package amountcalculator

import androidx.compose.runtime.MutableState
import com.quavenor.core.data.mediators.AvailableBalanceData
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.rx.DisposableUseCase
import exposure.AmountCalculatorExposureUseCase

/** Keeps the amount calculator's funds state up to date from the balance, exposure and presets streams. */
interface AmountCalculatorFundsObserversUseCase : DisposableUseCase, AmountCalculatorExposureUseCase,
    AmountCalculatorPresetsUseCase {

    fun MutableState<AmountCalculatorFundsState>.observeMaxDealAmount()

    fun MutableState<AmountCalculatorFundsState>.observeBalance()

    fun MutableState<AmountCalculatorFundsState>.observeExposureState()

    fun MutableState<AmountCalculatorFundsState>.observePresetsState()

    /** The largest order [balance] allows for an instrument of [type]: what the balance has available. */
    fun selectMaxOrderPair(balance: AvailableBalanceData, type: InstrumentType): Double = balance.amount
}
