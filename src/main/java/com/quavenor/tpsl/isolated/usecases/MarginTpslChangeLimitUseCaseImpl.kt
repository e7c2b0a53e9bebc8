/*
 * Applies margin take-profit and stop-loss changes through the trading service, suspending on each
 * Rx response with kotlinx.coroutines.rx2.await. changeOrderTpsl sends one order update.
 * changePositionTpsl builds three patches (stop-loss, take-profit, keep-position-open) and hands
 * them to patchPositionUseCase.execute. Each patch reads the Position's current state to decide
 * whether a request is needed at all.
 */
package com.quavenor.tpsl.isolated.usecases

import assets.AssetManager
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.TradingServiceHolder
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import com.quavenor.portfolio.position.Position
import com.quavenor.tpsl.common.usecases.PatchPositionUseCaseImpl
import com.quavenor.tpsl.common.usecases.PositionPatch
import kotlinx.coroutines.rx2.await
import math.eq
import tpsl.MarginTpslChangeLimitUseCase

class MarginTpslChangeLimitUseCaseImpl(
    private val assetManager: AssetManager,
    private val requests: TradingServiceHolder,
    private val patchPositionUseCase: PatchPositionUseCaseImpl
) : MarginTpslChangeLimitUseCase {

    override suspend fun changeOrderTpsl(
        id: Long,
        instrumentType: InstrumentType,
        instrumentId: String,
        value: Double,
        sl: TPSLLevel?,
        tp: TPSLLevel?,
        isBuy: Boolean,
        keepPositionOpen: Boolean?
    ) {
        // instrumentId goes in exactly one of the two slots and the other gets null: for isBuy
        // true the pair is (null, instrumentId), for false it is (instrumentId, null). The amount
        // is sent as its toString form.
        requests.updateOrder(
            instrumentType,
            id,
            value.toString(),
            if (!isBuy) instrumentId else null,
            if (isBuy) instrumentId else null,
            sl,
            tp,
            false,
            isBuy,
            keepPositionOpen
        ).await()
    }

    // Each patch returns the id of the placed order, or Long.MIN_VALUE when nothing was sent
    override suspend fun changePositionTpsl(position: Position, sl: TPSLLevel?, tp: TPSLLevel?, keepPositionOpen: Boolean?) {
        patchPositionUseCase.execute(object : PositionPatch {
            override suspend operator fun invoke(): Long {
                val slValue = sl?.value
                // A stop-loss request goes out when no SL level is given but isProfitableAtClose
                // holds, or when the given value differs from the position's SL level (marginPnl)
                // by more than 1e-12.
                val keepLossAtClose =
                    position.isProfitableAtClose && slValue == null
                val keepLossAtEntry =
                    slValue != null && !slValue.eq(position.marginPnl, 1e-12)
                // If both flags are false, no request is made. For example, slValue null with
                // isProfitableAtClose false returns Long.MIN_VALUE at once.
                return if (keepLossAtClose || keepLossAtEntry)
                    // The true flag marks this call apart from the take-profit patch, which passes
                    // false. A response with a null id also yields Long.MIN_VALUE.
                    requests.changeTpsl(position.instrumentType, true, position.positionId, sl)
                        .await().run { id ?: Long.MIN_VALUE }
                else Long.MIN_VALUE
            }
        }, object : PositionPatch {
            override suspend operator fun invoke(): Long {
                val tpValue = tp?.value
                // Same rule as the stop-loss patch, but checked against isProfitable and the
                // TP level (marginProfit).
                val keepProfitAtClose =
                    position.isProfitable && tpValue == null
                val keepProfitAtEntry =
                    tpValue != null && !tpValue.eq(position.marginProfit, 1e-12)
                return if (keepProfitAtClose || keepProfitAtEntry)
                    requests.changeTpsl(position.instrumentType, false, position.positionId, tp)
                        .await().run { id ?: Long.MIN_VALUE }
                else Long.MIN_VALUE
            }
        }, object : PositionPatch {
            override suspend operator fun invoke(): Long {
                // If tradingPosition is null, the left side is null, so a null keepPositionOpen
                // counts as unchanged.
                val isPositionClosedAtKeep =
                    position.tradingPosition?.keepPositionOpen == keepPositionOpen
                // A request goes out only when the value differs and the position is deferred. The
                // result falls back from id to orderId, then to Long.MIN_VALUE.
                return if (isPositionClosedAtKeep || !position.isDeferred)
                    Long.MIN_VALUE
                else requests.changeKeepPositionOpen(
                    position.instrumentType,
                    position.positionId,
                    keepPositionOpen
                ).await().run { id ?: orderId ?: Long.MIN_VALUE }
            }
        })
    }

    companion object
}
