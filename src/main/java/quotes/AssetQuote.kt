package quotes

import com.google.gson.annotations.SerializedName

/** One quote of an asset as the server's candle events carry it: price, bid, ask and its time (ms). */
data class AssetQuote(
    @SerializedName("active_id") val activeId: Int = -1,
    @SerializedName("value") val value: Double = 0.0,
    @SerializedName("bid") val bid: Double = 0.0,
    @SerializedName("ask") val ask: Double = 0.0,
    @SerializedName("time") val time: Long = 0L
)
