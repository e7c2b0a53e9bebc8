package com.quavenor.core.microservices.risks.response.overnightfee

import com.google.gson.annotations.SerializedName

/** Answer to get-overnight-fee: the schedules of all assets of an instrument type. */
data class OvernightFee(
    @SerializedName("fees") val fees: List<OvernightFeeData> = emptyList()
)
