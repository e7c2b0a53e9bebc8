package com.quavenor.tpsl.common.usecases

import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.tpsl.cross.usecase.CalculatorUseCase
import com.quavenor.tpsl.cross.usecase.CrossCalcRequest
import java.math.BigDecimal

/**
 * The value a TP or SL side starts with when it is switched on: the instrument's minimum distance
 * of that side from the price ([stopDistance], a price delta), in the deal's favour for a take
 * profit and against it for a stop loss, given in [kind].
 */
class GetDefaultTpslValue(
    private val calculator: CalculatorUseCase,
    private val stopDistance: suspend (CrossCalcRequest) -> Double,
) {
    suspend operator fun invoke(request: CrossCalcRequest, kind: TPSLKind): BigDecimal {
        val distance = kotlin.math.abs(stopDistance(request))
        val signed = if (request.switcherType.isTakeProfit()) distance else -distance
        return calculator(request, TPSLKind.DELTA, kind, BigDecimal(signed)) ?: BigDecimal.ZERO
    }
}
