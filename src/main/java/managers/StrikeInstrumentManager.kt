package managers

import com.quavenor.core.microservices.trading.response.asset.InstrumentAsset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.instruments.strikes.StrikeSelectionMode
import io.reactivex.Completable
import java.util.UUID

/** The strike options' own setter: selects an expiration, with the strike mode to switch to (null keeps it). */
interface StrikeInstrumentManager {
    fun selectExpiration(
        id: UUID,
        asset: InstrumentAsset,
        expiration: TradingExpiration,
        mode: StrikeSelectionMode?
    ): Completable
}
