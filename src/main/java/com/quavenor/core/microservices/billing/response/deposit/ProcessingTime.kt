package com.quavenor.core.microservices.billing.response.deposit

import android.os.Parcelable
import json.JsonName
import kotlinx.parcelize.Parcelize

/** One bound of a processing time: an amount ([value], null for instant or unknown) and its [unit]. */
@Parcelize
data class ProcessingTime(
    @JsonName("value") val value: Int? = null,
    @JsonName("unit") val unit: TimeScale = TimeScale.UNKNOWN
) : Parcelable {
    companion object {
        @JvmField
        val INSTANT = ProcessingTime(null, TimeScale.INSTANT)

        @JvmField
        val UNKNOWN = ProcessingTime(null, TimeScale.UNKNOWN)
    }
}
