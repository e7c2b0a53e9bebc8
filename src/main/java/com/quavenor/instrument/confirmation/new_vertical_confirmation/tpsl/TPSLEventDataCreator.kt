package com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl

import com.quavenor.core.data.model.InstrumentType

/** The event data of a picked TP/SL kind, with the same fields as the block's analytics (`TakeProfitAnalytics`). */
class TPSLEventDataCreator(
    private val blockName: String,
    private val assetId: Int,
    private val instrumentType: InstrumentType,
) : (String) -> Map<String, Any> {
    override fun invoke(type: String): Map<String, Any> = mapOf(
        "block_name" to blockName,
        "asset_id" to assetId,
        "instrument_type" to instrumentType,
        "type" to type,
    )
}
