package buyhelper

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset

/** The deal analytics of the buy helper. */
interface BuyHelperReporter {

    /** A buy or sell press on a margin panel. */
    fun reportBuySellPressed(
        isBuy: Boolean,
        isOneClick: Boolean,
        quantity: Double,
        leverage: Int,
        assetId: Int,
        instrumentType: InstrumentType,
    )

    /** A call (up) or put (down) press on an option panel; nothing is logged without an asset. */
    fun reportCallPutClick(
        amount: Double,
        isCall: Boolean,
        asset: Asset?,
        strike: String?,
    )
}
