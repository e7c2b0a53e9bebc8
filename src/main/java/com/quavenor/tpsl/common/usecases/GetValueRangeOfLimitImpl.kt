/*
 * Wraps another GetRangeOfLimitUseCase and maps each price range it emits into a value range. Both
 * ends are converted with RangeValueCalculator.
 */
package com.quavenor.tpsl.common.usecases

import calculation.RangeValueCalculator
import com.quavenor.tpsl.isolated.switcherstate.SwitcherType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import limits.RangeParams
import utils.requireValue

/**
 * Converts the price range of a TP/SL limit into a value range for the passed position or order.
 * */

class GetValueRangeOfLimitImpl(
    private val getRangeOfLimitUseCase: GetRangeOfLimitUseCase
) : GetRangeOfLimitUseCase {
    override fun invoke(params: RangeParams, switcherType: SwitcherType): Flow<ClosedRange<Double>> {
        return getRangeOfLimitUseCase(params, switcherType).map {
            // Each end is converted with the same base: the position's strike price if there is a
            // position, otherwise the order's invest, which requireValue requires. If the results
            // come out reversed, the ClosedRange is empty.
            RangeValueCalculator.calculate(
                it.start,
                params.position?.strikePrice ?: params.order?.invest.requireValue(),
                params.leverage,
                params.isLong
            )..RangeValueCalculator.calculate(
                it.endInclusive,
                params.position?.strikePrice ?: params.order?.invest.requireValue(),
                params.leverage,
                params.isLong
            )
        }
    }
}
