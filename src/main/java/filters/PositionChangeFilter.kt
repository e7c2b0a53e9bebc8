/*
 * Filters position-changed events: a position passes only when both its balance id and its
 * instrument type equal the ones given here.
 */
package filters

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.portfolio.response.PortfolioPosition

/** Passes position-changed events of one balance and instrument type. */
class PositionChangeFilter(
    private val userBalanceId: Long,
    private val instrumentType: InstrumentType
) : (PortfolioPosition) -> Boolean {
    override fun invoke(position: PortfolioPosition): Boolean =
        position.balanceId == userBalanceId && position.instrumentType == instrumentType
}
