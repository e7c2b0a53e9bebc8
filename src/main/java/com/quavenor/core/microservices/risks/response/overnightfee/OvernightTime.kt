package com.quavenor.core.microservices.risks.response.overnightfee

import com.google.gson.annotations.SerializedName

/**
 * One overnight-fee charge of a day: when it is taken ([time], seconds after midnight UTC) and the
 * rates for positions opened long ([openRate]) and short ([closeRate]).
 */
data class OvernightTime(
    @SerializedName("time") val time: Long = 0L,
    @SerializedName("open_rate") val openRate: Double = 0.0,
    @SerializedName("close_rate") val closeRate: Double = 0.0
)
