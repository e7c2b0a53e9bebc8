package com.quavenor.core.microservices.risks.response.swap

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A change of an asset's yearly swap rates, long and short, in percent. */
@Parcelize
data class SwapYearlyData(
    @SerializedName("active_id") val activeId: Int = -1,
    @SerializedName("long") val longRate: Double = 0.0,
    @SerializedName("short") val shortRate: Double = 0.0
) : Parcelable
