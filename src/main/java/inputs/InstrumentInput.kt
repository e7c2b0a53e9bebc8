package inputs

import com.quavenor.core.microservices.trading.response.asset.Asset
import java.util.UUID

/** What an instrument store builds an instrument from: the id it is kept under and its asset. */
data class InstrumentInput(val instrumentId: UUID, val asset: Asset)
