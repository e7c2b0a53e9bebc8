/*
 * Represents one take-profit or stop-loss limit, holding its values in every input type, and
 * decides whether it differs from an existing level. isPriceChanged converts the existing level to
 * a price with the shared converter and compares it with this limit's price value, and getLevelFor
 * turns the limit into a level to submit, or null when the limit is disabled.
 */
package com.quavenor.tpsl

import calculators.FromPointsCalculatorUseCase
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import java.math.BigDecimal
import numbers.isPriceEqual

/**
 * @property isEnabled Whether this limit is set.
 * @property isTakeProfit Whether this is the take profit limit.
 * @property values Current values of the limit converted to all possible input types.
 */

data class LimitState(
    val isEnabled: Boolean,
    val isTakeProfit: Boolean,

    val changedByUser: Boolean,

    val values: TpslValues
) {
    companion object {
        val EMPTY_LIMIT_STATE = LimitState(false, false, false, TpslValues.EMPTY_VALUES)
    }

    /**
     * Checks whether this limit differs from the existing level.
     */
    fun isPriceChanged(
        existedTpsl: TPSLLevel?,
        price: Double,
        pipValue: BigDecimal,
        pipsScale: Int,
        inverse: Boolean,
        getPrecision: (TPSLKind) -> Int
    ): Boolean {
        val levelValue = existedTpsl?.value
        // Parsed as (levelValue != null) != isEnabled, so a level with a value while the limit is
        // off, or no value while it is on, counts as a change.
        if (levelValue != null != isEnabled) {
            //The toggle was changed.
            return true
        } else if (existedTpsl != null && levelValue != null) {
            //Check if the value was changed.
            val existedValue = values.getValueByKind(TPSLKind.PRICE)
            val pipsPrecision = getPrecision(TPSLKind.PRICE)
            // Any kind other than the five handled here throws IllegalStateException.
            val newValue = when (existedTpsl.type) {
                TPSLKind.PRICE -> levelValue
                TPSLKind.PIPS -> FromPointsCalculatorUseCase.calculator().converter.pipsToPrice(levelValue, price, pipsScale)
                TPSLKind.PNL -> {
                    val pips = FromPointsCalculatorUseCase.calculator().converter.pnlToPips(levelValue, pipValue.toDouble(), inverse)
                    FromPointsCalculatorUseCase.calculator().converter.pipsToPrice(pips, price, pipsScale)
                }
                TPSLKind.DELTA -> FromPointsCalculatorUseCase.calculator().converter.deltaToPrice(levelValue, price)
                TPSLKind.PERCENT -> {
                    // A percent level is first turned into an absolute delta; for example 2
                    // percent at price 50 gives 1.0.
                    val delta = levelValue * price / 100
                    FromPointsCalculatorUseCase.calculator().converter.deltaToPrice(delta, price)
                }

                else -> throw IllegalStateException("Unexpected tpsl type: ${existedTpsl.type}")
            }
            if (existedValue.isPriceEqual(newValue, pipsPrecision).not()) {
                return true
            }
        }
        return false
    }

    fun getLevelFor(inputType: TPSLKind): TPSLLevel? {
        return if (isEnabled) {
            // A PNL input is submitted as a PRICE level, and every other kind keeps its own value.
            val type = if (inputType == TPSLKind.PNL) TPSLKind.PRICE else inputType
            TPSLLevel.fromDouble(type, values.getValueByKind(type))
        } else {
            null
        }
    }

}
