package com.quavenor.core.microservices.risks.response.markup

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavenor.core.microservices.marginengine.response.MarkupPolicy
import kotlinx.parcelize.Parcelize

/** A markup on an asset's spread: how it is applied ([policy]) and by how much ([value]). */
@Parcelize
data class SpreadMarkup(
    @SerializedName("policy") val policy: MarkupPolicy = MarkupPolicy.MARKUP_PERCENT,
    @SerializedName("value") val value: Double = 0.0
) : Parcelable {
    companion object {
        /** No markup: zero percent. */
        @JvmField
        val EMPTY = SpreadMarkup()
    }
}
