package com.quavenor.core.microservices.trading.response.invest

import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.InstrumentType

/** The instruments-list-changed event for invest. */
data class InvestInstrumentsUpdateResult(
    @SerializedName("type") val type: InstrumentType = InstrumentType.INVEST_INSTRUMENT,
    @SerializedName("active_id") val activeId: Int? = null,
    @SerializedName("instruments") val instruments: List<InvestInstrumentData> = emptyList()
)
