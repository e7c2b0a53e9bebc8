package wp

import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.instrument.Strike
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.fragment.rightpanel.data.InstrumentData

/** The panel data of an instrument without strikes or live option quotes: its asset and expiration. */
class ModelInstrumentData(
    override val asset: Asset,
    override val expiration: TradingExpiration?
) : InstrumentData {
    override val strike: Strike? get() = null
}
