package com.quavenor.tpsl

import com.quavenor.core.microservices.trading.response.position.TPSLLevel

/** The take profit and stop loss a deal already has on the server (null for one it lacks). */
data class ExistedTpsl(
    val takeProfitLevel: TPSLLevel?,
    val stopLossLevel: TPSLLevel?,
) {
    companion object {
        val EMPTY_TPSL = ExistedTpsl(null, null)
    }
}
