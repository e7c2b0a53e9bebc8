/*
 * Holds one grouping of portfolio assets as read by Gson: group totals plus the per-asset ticks
 * inside it. Every parameter has a default, so a missing key leaves zero, empty or UNKNOWN.
 */
package com.quavenor.core.microservices.portfolio.response

import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.util.DefaultEnumValue

data class AssetGroupTick(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("type")
    val type: Type = Type.UNKNOWN,

    @SerializedName("positions_count")
    val positionsCount: Int = 0,
    @SerializedName("sell_profit")
    val sellProfit: Double = 0.0,
    @SerializedName("pnl")
    val pnl: Double = 0.0,
    @SerializedName("pnl_net")
    val pnlNet: Double = 0.0,
    @SerializedName("expected_profit")
    val expectedProfit: Double = 0.0,
    @SerializedName("margin")
    val margin: Double = 0.0,

    @SerializedName("assets")
    val assets: List<AssetTick> = emptyList()
) {
    enum class Type {
        @SerializedName("instrument_type")
        INSTRUMENT_TYPE,

        @DefaultEnumValue
        @SerializedName("_unknown")
        UNKNOWN
    }

    // The id names an instrument type only when the group is keyed by instrument type
    val lazyDelegate = lazy {
        // Evaluated once, on first access; only an INSTRUMENT_TYPE group passes its id to
        // fromServerValue, and every other type yields UNKNOWN whatever the id holds.
        if (type == Type.INSTRUMENT_TYPE) InstrumentType.fromServerValue(id)
        else InstrumentType.UNKNOWN
    }
}
