package tpslusecase

import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position
import com.quavenor.tpsl.api.TpslChangeSource
import com.quavenor.tpsl.api.TpslParams
import mappers.toOrderTpslParams
import mappers.toPositionTpslParams

/** The TP/SL params of a pending order ([toOrderTpslParams]). */
fun createOrderTpslParams(order: Order, source: TpslChangeSource): TpslParams = order.toOrderTpslParams(source)

/** The TP/SL params of an open position ([toPositionTpslParams]). */
fun createPositionTpslParams(position: Position, source: TpslChangeSource): TpslParams = position.toPositionTpslParams(source)
