/*
 * Models the order status as an enum keyed by server text, with Gson and Parcel support and fixed
 * groups of statuses for membership checks. JSON goes through fromServerValue on read and
 * serverValue on write. Parcels carry the constant name and come back via valueOf. Null or
 * unrecognised text becomes UNKNOWN.
 */
package com.quavenor.core.microservices.trading.response.order

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

@JsonAdapter(value = OrderStatus.JsonAdapter::class, nullSafe = false)
enum class OrderStatus(val serverValue: String) : Parcelable {
    UNKNOWN("_unknown"),
    PENDING_NEW("pending_new"),
    NEW("new"),
    PARTIALLY_FILLED("partially_filled"),
    FILLED("filled"),
    CANCELED("canceled"),
    PENDING_CANCEL("pending_cancel"),
    REJECTED("rejected");

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Stores the name, so parcels depend on constant names staying unchanged.
        dest.writeString(name)
    }

    companion object {

        /**
         * PARTIALLY_FILLED, PENDING_CANCEL and UNKNOWN belong to none of these groups, while
         * FILLED is in both END_STATUSES and DEFERRED_EXECUTED_STATUSES.
         */
        val NEW_STATUSES = listOf(
                PENDING_NEW,
                NEW
        )

        val END_STATUSES = listOf(
                FILLED,
                CANCELED,
                REJECTED
        )

        val DEFERRED_EXECUTED_STATUSES = listOf(FILLED)

        @JvmField
        val CREATOR: Parcelable.Creator<OrderStatus> = object : Parcelable.Creator<OrderStatus> {
            // Throws on a null string or on a name that matches no constant.
            override fun createFromParcel(parcel: Parcel) = OrderStatus.valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<OrderStatus?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun fromServerValue(value: String?): OrderStatus {
            if (value == null) {
                return UNKNOWN
            }

            // This is a linear, case-sensitive scan: "partially_filled" gives PARTIALLY_FILLED,
            // but "Filled" gives UNKNOWN.
            return values().find { it.serverValue == value } ?: UNKNOWN
        }
    }

    @StabilityInferred(parameters = 0)
    class JsonAdapter : TypeAdapter<OrderStatus>() {
        override fun read(reader: JsonReader) = if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            // A JSON null reads as UNKNOWN and is written back as "_unknown".
            UNKNOWN
        } else {
            fromServerValue(reader.nextString())
        }

        override fun write(out: JsonWriter, value: OrderStatus?) {
            if (value == null) {
                out.nullValue()
            } else {
                out.value(value.serverValue)
            }
        }
    }
}
