package com.quavenor.core.microservices.risks.response.commission

import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.InstrumentType

/**
 * Answer to get-user-trading-params / get-trading-group-params: the commission of each asset and,
 * for digital options, the spot profit items. The instrument type is the one asked for.
 */
data class CommissionsResponse(
    @SerializedName("instrument_type") val instrumentType: InstrumentType = InstrumentType.UNKNOWN,
    @SerializedName("items") val items: List<Commission> = emptyList(),
    @SerializedName("spot_profit_items") val spotProfitItems: List<SpotProfitItem> = emptyList()
)
