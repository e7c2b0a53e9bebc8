package com.quavenor.core.microservices.trading.response.margin

import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.marginengine.response.MarginInstrumentData

/** The instruments-list-changed event: the new instruments of a type (and asset, when given). */
data class MarginInstrumentsUpdateResult(
    @SerializedName("type") val type: InstrumentType = InstrumentType.UNKNOWN,
    @SerializedName("active_id") val activeId: Int? = null,
    @SerializedName("instruments") val instruments: List<MarginInstrumentData> = emptyList()
)
