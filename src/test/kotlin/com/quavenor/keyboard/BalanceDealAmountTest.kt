/*
 * Tests AmountCalculatorBalanceDealAmountUseCaseImpl with the "balance-deal-amount" feature, whose
 * params give 0.1 for real and 0.05 for training. The prefs come from the amount calculator's
 * component holder, and the use case gets a BalanceLimiter over default BalanceLimits. The
 * FTD-depended amount is zeroed before and after the checks, so each run starts from and leaves
 * the same prefs value.
 */
package com.quavenor.keyboard

import amountcalculator.AmountCalculatorComponentHolder
import app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceLimiter
import com.quavenor.core.data.mediators.BalanceLimits
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.features.response.Feature
import com.quavenor.core.microservices.internalbilling.response.Balance
import com.quavenor.keyboard.calculator.AmountCalculatorBalanceDealAmountUseCaseImpl
import features.FeaturesProvider
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The default deal amount from the "balance-deal-amount" coefficients: practice from the currency limit, real from the balance, stored once. */
@RunWith(RobolectricTestRunner::class)
class BalanceDealAmountTest {

    /**
     * The params each feature answer carries: a coefficient of 0.1 under "real" and 0.05 under
     * "training".
     */
    private val params = JsonParser.parseString("""{"real":{"coefficient":0.1},"training":{"coefficient":0.05}}""")

    private val features = object : FeaturesProvider {
        override fun getFeature(name: String) =
            if (name == "balance-deal-amount") Feature(name = name, status = "enabled", params = params) else null
        override fun observeFeatures(): Flowable<Map<String, Feature>> = Flowable.never()
    }

    /**
     * Builds BalanceData in USD with the given type and amount; the other Balance arguments stay
     * fixed.
     */
    private fun balance(type: Int, amount: Double) =
        BalanceData(Balance(1L, 1L, type, "USD", amount, 0.0, false))

    @Test
    fun practiceUsesTheLimitAndRealIsStoredOnce() {
        val prefs = AmountCalculatorComponentHolder.get(ApplicationProvider[RuntimeEnvironment.getApplication()]).prefs
        prefs.setFtdDependedAmount(0.0)
        // Default BalanceLimits supply the practice limit of 10000 that the 500 below is derived
        // from.
        val useCase = AmountCalculatorBalanceDealAmountUseCaseImpl(features, BalanceLimiter.Impl(BalanceLimits()), prefs, Gson())

        // 0.05 × the default practice limit 10000
        assertEquals(500.0, useCase.getBalanceDealAmount(InstrumentType.TURBO_INSTRUMENT, balance(BalanceData.TYPE_PRACTICE, 0.0)), 0.0)
        // ceil(0.1 × 123) = 13, kept for later balances
        assertEquals(13.0, useCase.getBalanceDealAmount(InstrumentType.DIGITAL_INSTRUMENT, balance(BalanceData.TYPE_REAL, 123.0)), 0.0)
        // At 5000 the coefficient would give 500, but the 13 kept from the first real balance is
        // returned, and for a different instrument type as well.
        assertEquals(13.0, useCase.getBalanceDealAmount(InstrumentType.BINARY_INSTRUMENT, balance(BalanceData.TYPE_REAL, 5000.0)), 0.0)
        // margin types get no default amount
        assertEquals(0.0, useCase.getBalanceDealAmount(InstrumentType.MARGIN_FOREX_INSTRUMENT, balance(BalanceData.TYPE_REAL, 5000.0)), 0.0)
        // Zeroes the value again for the next user of these prefs.
        prefs.setFtdDependedAmount(0.0)
    }
}
