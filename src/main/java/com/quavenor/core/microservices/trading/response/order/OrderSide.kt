/*
 * Models the order side as an enum keyed by server text, with Gson and Parcel support. JSON is
 * read through fromServerValue and written as serverValue. Parcels carry the constant's name and
 * are restored with valueOf. Null or unrecognised text collapses to UNKNOWN.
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

@JsonAdapter(value = OrderSide.JsonAdapter::class, nullSafe = false)
enum class OrderSide(val serverValue: String) : Parcelable {
    UNKNOWN("_unknown"),
    BUY("buy"),
    SELL("sell");

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the constant name, not serverValue, so renaming a constant breaks reading parcels
        // written under the old name.
        dest.writeString(name)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OrderSide> = object : Parcelable.Creator<OrderSide> {
            // Throws if the parcel holds a null string or a name that matches no constant.
            override fun createFromParcel(parcel: Parcel) = OrderSide.valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<OrderSide?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun fromServerValue(value: String?): OrderSide {
            if (value == null) {
                return UNKNOWN
            }

            // The match is exact: "sell" gives SELL, but "SELL" gives UNKNOWN.
            return values().find { it.serverValue == value } ?: UNKNOWN
        }
    }

    @StabilityInferred(parameters = 0)
    class JsonAdapter : TypeAdapter<OrderSide>() {
        override fun read(reader: JsonReader) = if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            // JSON null becomes UNKNOWN, so writing it back emits "_unknown" rather than null.
            UNKNOWN
        } else {
            fromServerValue(reader.nextString())
        }

        override fun write(out: JsonWriter, value: OrderSide?) {
            if (value == null) {
                out.nullValue()
            } else {
                out.value(value.serverValue)
            }
        }
    }
}
