package limits

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position

/**
 * What the allowed TP/SL range of a deal is worked out from: the asset, the deal's size and
 * direction, and the open position or pending order when there is one.
 */
interface RangeParams {
    val assetId: Int
    val instrumentType: InstrumentType
    val leverage: Int
    val amount: Double
    val isLong: Boolean
    val position: Position?
    val order: Order?
}
