package com.quavenor.core.microservices.trading.response.invest

import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.InstrumentType

/** Answer to get-instruments-list for invest: its instruments. */
data class InvestInstrumentsResult(
    @SerializedName("type") val type: InstrumentType = InstrumentType.INVEST_INSTRUMENT,
    @SerializedName("instruments") val instruments: List<InvestInstrumentData> = emptyList()
)
