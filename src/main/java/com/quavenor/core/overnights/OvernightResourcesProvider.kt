package com.quavenor.core.overnights

import androidx.compose.foundation.gestures.g1_2
import com.quavenor.core.data.mediators.BalanceMediator
import ge.FunctionAdapter
import ge0.f
import yh.CalculatorUseCase
import yh.OvernightsResources

/**
 * The companion implements the interface, so the default can be called as
 * OvernightResourcesProvider.getOvernightsResources().
 */
interface OvernightResourcesProvider {
    /**
     * Derived from the balance source, so a new value can follow each balance emission.
     */
    fun getOvernightsResources(): f<OvernightsResources> =
        BalanceMediator.instance.source.observe().I(FunctionAdapter(g1_2(10), 7)).P(CalculatorUseCase.fallback)

    companion object : OvernightResourcesProvider
}
