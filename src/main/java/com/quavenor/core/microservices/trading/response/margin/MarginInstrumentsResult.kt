package com.quavenor.core.microservices.trading.response.margin

import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.marginengine.response.MarginInstrumentData

/** Answer to get-instruments-list for a margin instrument type: its instruments. */
data class MarginInstrumentsResult(
    @SerializedName("type") val type: InstrumentType = InstrumentType.UNKNOWN,
    @SerializedName("instruments") val instruments: List<MarginInstrumentData> = emptyList()
)
