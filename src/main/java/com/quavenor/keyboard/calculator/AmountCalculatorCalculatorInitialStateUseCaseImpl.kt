/*
 * Builds the calculator's starting state from the selected balance. It formats the current amount
 * value to the currency's digits and adds the currency's step and symbol, the real flag and a
 * coefficient string read from prefs. With no selected balance, a default CalculatorInitialState
 * is returned.
 */
package com.quavenor.keyboard.calculator

import amountusecase.AmountValueUseCase
import com.quavenor.amount_calculator.AmountCalculatorPrefs
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.keyboard.AmountFormatter
import numbers.isEqualTo
import numbers.parseBigDecimal
import usecases.CalculatorInitialState
import usecases.FromPipsCalculatorUseCase

class AmountCalculatorCalculatorInitialStateUseCaseImpl(
    private val balanceMediator: BalanceMediator,
    private val prefs: AmountCalculatorPrefs,
    private val amountUseCase: AmountValueUseCase
) : FromPipsCalculatorUseCase {

    companion object {}

    override fun getState(): CalculatorInitialState {
        val balance = balanceMediator.getSelectedBalance()
        if (balance != null) {
            val currency = balance.currency
            val digits = currency.digits
            val isReal = balance.isReal
            val convertedCoefficient = amountUseCase.amount.value
            val initialState =
                AmountFormatter.convertToAmount(null, digits, convertedCoefficient.toDouble())
            val currencySymbol = currency.symbol
            // Stripping leading zeros turns "002.5" into "2.5", but also "0.5" into ".5" and "0"
            // into "", which the next step handles.
            var defaultCoefficient = prefs.getCoefficientString().trimStart('0')
            if (defaultCoefficient.isNotBlank() && defaultCoefficient[0] == '.') {
                // Restores a single leading zero, so ".5" becomes "0.5" and stays parseable.
                defaultCoefficient = "0$defaultCoefficient"
            }

            // A coefficient equal to 0 is left empty, so the default one is used instead
            val coefficient =
                if (!defaultCoefficient.parseBigDecimal().isEqualTo(0.0, digits)) defaultCoefficient else ""

            // A blank coefficient falls back to 2.0 formatted with the currency's digits.
            return CalculatorInitialState(
                initialState = initialState,
                step = currency.step,
                digits = digits,
                currencySymbol = currencySymbol,
                isReal = isReal,
                coefficient = coefficient.ifBlank { CurrencyFormatter.format(2.0, digits) }
            )
        }

        return CalculatorInitialState()
    }
}
