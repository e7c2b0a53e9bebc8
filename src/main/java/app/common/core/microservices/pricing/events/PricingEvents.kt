package app.common.core.microservices.pricing.events

import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.pricing.response.BuybackPercent
import com.quavenor.core.microservices.trading.response.OptionQuote

/**
 * The "client-price-generated" event: the prices of one option instrument (asset, type and
 * instrument index), each price for one symbol of the instrument.
 */
data class PriceGenerated(
    @SerializedName("asset_id") val assetId: Int = 0,
    @SerializedName("instrument_type") val instrumentType: InstrumentType = InstrumentType.UNKNOWN,
    @SerializedName("instrument_index") val instrumentIndex: Long = 0L,
    @SerializedName("prices") val prices: List<Price> = emptyList()
) {
    data class Price(
        @SerializedName("symbol") val symbol: String = "",
        @SerializedName("bid") val bid: Double = 0.0,
        @SerializedName("ask") val ask: Double = 0.0
    )

    /** The quotes by symbol. */
    fun toOptionQuotes(): Map<String, OptionQuote> =
        prices.associate { it.symbol to OptionQuote(it.symbol, instrumentType, it.bid, it.ask) }
}

/**
 * The "client-buyback-generated" event: what an open option of an asset and expiration (seconds)
 * would be bought back for, for one period.
 */
data class BuybackGenerated(
    @SerializedName("asset_id") val assetId: Int = 0,
    @SerializedName("expiration") val expiration: Long = 0L,
    @SerializedName("period") val period: Int = 0,
    @SerializedName("percent") val percent: Double = 0.0
) : BuybackPercent
