package amountusecase

import com.quavenor.amount_calculator.AmountCalculatorPrefs
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.instruments.Instrument
import usecases.CalculatorUseCase

/** The deal amount a balance starts with for an instrument. */
interface DefaultAmountUseCase {

    fun calculate(instrument: Instrument, balance: BalanceData): Double

    /**
     * The amount last set for the balance's type (kept per balance type by the amount use case);
     * without one, the balance deal amount of the instrument's type.
     */
    class Impl(
        private val prefs: AmountCalculatorPrefs,
        private val balanceDealAmount: CalculatorUseCase,
    ) : DefaultAmountUseCase {
        override fun calculate(instrument: Instrument, balance: BalanceData): Double {
            val stored = prefs.getKeyboardSelectedValue(balance.balance.type)
            return if (stored > 0.0) stored else balanceDealAmount.getBalanceDealAmount(instrument.type, balance)
        }
    }
}
