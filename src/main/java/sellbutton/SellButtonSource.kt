package sellbutton

import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.instruments.Instrument

/** What the top panel's sell button is for: the instrument of its positions, and whether they can be sold on an asset. */
interface SellButtonSource {
    val instrument: Instrument

    /** True when the positions can be sold (closed) on [asset] now; the asset may be unknown. */
    fun isAvailable(asset: Asset?): Boolean
}
