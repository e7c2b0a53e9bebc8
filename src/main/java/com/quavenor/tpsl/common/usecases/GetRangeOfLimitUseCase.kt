package com.quavenor.tpsl.common.usecases

import com.quavenor.tpsl.isolated.switcherstate.SwitcherType
import kotlinx.coroutines.flow.Flow
import limits.RangeParams

/** The live allowed range of the take profit or the stop loss of a deal. */
fun interface GetRangeOfLimitUseCase {
    operator fun invoke(params: RangeParams, switcherType: SwitcherType): Flow<ClosedRange<Double>>
}
