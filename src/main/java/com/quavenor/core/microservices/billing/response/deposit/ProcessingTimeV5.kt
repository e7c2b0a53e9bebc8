/*
 * Holds a min and max ProcessingTime pair that Android can parcel, and converts it into the
 * withdraw module's CommonProcessingTime.
 */
package com.quavenor.core.microservices.billing.response.deposit

import android.os.Parcelable
import com.quavenor.core.microservices.withdraw.response.adapter.CommonProcessingTime
import com.quavenor.core.microservices.withdraw.response.adapter.CommonProcessingTimeElem
import json.JsonName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProcessingTimeV5(
        @JsonName("min") val min: ProcessingTime = ProcessingTime.UNKNOWN,
        @JsonName("max") val max: ProcessingTime = ProcessingTime.UNKNOWN
) : Parcelable {
    /**
     * Shared presets with both bounds INSTANT or both UNKNOWN; PROCESSING_UNKNOWN equals a
     * default-constructed instance under data class equality.
     */
    companion object {
        val PROCESSING_INSTANT =
                ProcessingTimeV5(ProcessingTime.INSTANT, ProcessingTime.INSTANT)

        val PROCESSING_UNKNOWN =
                ProcessingTimeV5(ProcessingTime.UNKNOWN, ProcessingTime.UNKNOWN)
    }

    /**
     * Copies each bound's value and unit into a CommonProcessingTimeElem, keeping min as min and
     * max as max.
     */
    fun toCommonProcessingTime(): CommonProcessingTime = CommonProcessingTime(
            min = CommonProcessingTimeElem(min.value, min.unit),
            max = CommonProcessingTimeElem(max.value, max.unit)
    )
}
