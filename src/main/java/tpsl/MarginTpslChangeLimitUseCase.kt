package tpsl

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import com.quavenor.portfolio.position.Position

/** Changes the limits (stop loss, take profit, keep-open) of a margin order or position on the server. */
interface MarginTpslChangeLimitUseCase {

    suspend fun changeOrderTpsl(
        id: Long,
        instrumentType: InstrumentType,
        instrumentId: String,
        value: Double,
        sl: TPSLLevel?,
        tp: TPSLLevel?,
        isBuy: Boolean,
        keepPositionOpen: Boolean?
    )

    suspend fun changePositionTpsl(position: Position, sl: TPSLLevel?, tp: TPSLLevel?, keepPositionOpen: Boolean?)
}
