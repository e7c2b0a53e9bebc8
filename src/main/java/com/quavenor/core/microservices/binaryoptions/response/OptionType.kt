/*
 * Gson turns a deal's type_name string into one of these constants, and TradingOption.asset uses
 * the constant's InstrumentType to identify the asset.
 */
package com.quavenor.core.microservices.binaryoptions.response

import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.util.DefaultEnumValue

/** Kind of a binary-options deal as the server names it (type_name). */
enum class OptionType(val instrumentType: InstrumentType) {
    @SerializedName("front.option") BINARY(InstrumentType.BINARY_INSTRUMENT),
    @SerializedName("front.turbo") TURBO(InstrumentType.TURBO_INSTRUMENT),
    @SerializedName("front.blitz") BLITZ(InstrumentType.BLITZ_INSTRUMENT),

    /**
     * UNKNOWN maps to InstrumentType.UNKNOWN and is TradingOption's default when no type name is
     * given.
     */
    @DefaultEnumValue
    UNKNOWN(InstrumentType.UNKNOWN)
}
