/*
 * Holds an asset base's description and key statistics, null when the reply omits them.
 */
package com.quavenor.core.microservices.fininfo.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Base(
    @SerializedName("description") val description: String?,
    @SerializedName("keyStat") val keyStat: KeyStat?
)
