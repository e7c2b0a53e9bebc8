/*
 * Pairs a level kind with its value, kept both as a string serialized under "value" and as a
 * Double marked Exclude. The factories build the string from the Double, so the two always match.
 */
package com.quavenor.core.microservices.trading.response.position

import android.os.Parcelable
import com.quavenor.core.util.Exclude
import com.google.gson.annotations.SerializedName
import java.util.Locale
import kotlinx.parcelize.Parcelize

@Parcelize
data class TPSLLevel(
    @SerializedName("type")
    val type: TPSLKind,
    @SerializedName("value")
    val valueStr: String?,
    @Exclude
    val value: Double?
) : Parcelable {
    companion object {
        // US locale keeps the decimal separator a dot regardless of the device locale
        fun fromDouble(type: TPSLKind, value: Double?): TPSLLevel {
            // "%f" always prints six decimals, so 1.5 becomes "1.500000". A null value leaves both
            // fields null.
            val valueStr = value?.let { String.format(Locale.US, "%f", it) }
            return TPSLLevel(type, valueStr, value)
        }


        fun fromDoubleOrNull(type: TPSLKind, value: Double?): TPSLLevel? {
            // Unlike fromDouble, this returns no level at all for a null value instead of one with
            // null fields.
            return value?.let { TPSLLevel.fromDouble(type, it) }
        }
    }
}
