/*
 * Computes a suggested deal amount for a balance from coefficients carried as JSON in the
 * "balance-deal-amount" feature's params. Practice balances scale the currency's limit from the
 * balance limiter. Real balances scale the balance amount once, and a positive result is cached in
 * prefs so later calls reuse it. A missing, disabled or unparsable feature, or an instrument
 * outside the listed types, yields 0.0.
 */
package com.quavenor.keyboard.calculator

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavenor.amount_calculator.AmountCalculatorPrefs
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceLimiter
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.util.Assert
import com.quavenor.keyboard.calculator.models.BalanceDealAmountCoefficients
import features.FeaturesProvider
import kotlin.math.ceil
import usecases.CalculatorUseCase

class AmountCalculatorBalanceDealAmountUseCaseImpl(
    private val featuresProvider: FeaturesProvider,
    private val balanceLimiter: BalanceLimiter,
    private val prefs: AmountCalculatorPrefs,
    private val gson: Gson
) : CalculatorUseCase {

    companion object {
        /**
         * Only these five instrument types can get a nonzero amount; any other type returns 0.0.
         */
        val BALANCE_DEAL_AMOUNT_INSTRUMENTS =
            listOf(
                InstrumentType.TURBO_INSTRUMENT,
                InstrumentType.BINARY_INSTRUMENT,
                InstrumentType.BLITZ_INSTRUMENT,
                InstrumentType.DIGITAL_INSTRUMENT,
                InstrumentType.FX_INSTRUMENT
            )
    }

    override fun getBalanceDealAmount(instrumentType: InstrumentType, selectedBalance: BalanceData): Double {
        val feature = featuresProvider.getFeature("balance-deal-amount")
        val params = feature?.let {
            try {
                gson.fromJson<BalanceDealAmountCoefficients>(
                    it.params,
                    object : TypeToken<BalanceDealAmountCoefficients>() {}.type
                )
            } catch (e: Throwable) {
                // If Assert.fail returns, params becomes null, and the method falls through to
                // 0.0.
                Assert.fail("Can't parse feature params. [name = ${it.name}, params=${it.params}]")
                null
            }
        }
        var amount = 0.0

        if (feature != null && feature.isEnabled && params != null && instrumentType in BALANCE_DEAL_AMOUNT_INSTRUMENTS) {
            // A balance that is neither practice nor real keeps the initial 0.0.
            when {
                selectedBalance.isPractice -> {
                    val coefficient = params.practiceCoefficient.coefficient
                    // Rounded up to a whole number, for example coefficient 0.25 and limit 1234
                    // give ceil(308.5) = 309.0.
                    amount = ceil(coefficient * balanceLimiter.limit(selectedBalance.currency).toDouble())
                }
                selectedBalance.isReal -> {
                    val coefficient = params.realCoefficient.coefficient
                    // A stored nonzero value wins over the coefficient, so later balance changes
                    // do not alter the result.
                    amount = prefs.getFtdDependedAmount()
                    if (amount == 0.0) {
                        // A null balance amount counts as 0, for example coefficient 0.05 and
                        // amount 1010 give ceil(50.5) = 51.0.
                        amount = coefficient * (selectedBalance.balance.amount?.toDouble() ?: 0.0)
                        amount = ceil(amount)

                        // A zero result is not stored, so it is recomputed on the next call.
                        if (amount > 0.0) {
                            prefs.setFtdDependedAmount(amount)
                        }
                    }
                }
            }
        }

        return amount
    }
}
