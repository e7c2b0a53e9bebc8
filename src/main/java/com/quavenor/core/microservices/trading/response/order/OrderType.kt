/*
 * Models the order type as an enum keyed by server text, read and written by a Gson adapter.
 * Unlike the sibling enums it is not Parcelable. Null or unrecognised text becomes UNKNOWN, and
 * DEFERRED_TYPES groups the limit, stop and market-on-open types.
 */
package com.quavenor.core.microservices.trading.response.order

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

@JsonAdapter(value = OrderType.JsonAdapter::class, nullSafe = false)
enum class OrderType(val serverValue: String) {
    UNKNOWN("_unknown"),
    MARKET("market"),
    STOP("stop"),
    LIMIT("limit"),
    WITHDRAW("withdraw"),
    TRAIL_STOP("trail_stop"),
    /**
     * Its server text uses a hyphen, so "market_on_open" does not match and gives UNKNOWN.
     */
    MARKET_ON_OPEN("market-on-open");

    companion object {
        val DEFERRED_TYPES = listOf(
                LIMIT,
                STOP,
                MARKET_ON_OPEN
        )

        @JvmStatic
        fun fromServerValue(value: String?): OrderType {
            if (value == null) {
                return UNKNOWN
            }

            return values().find { it.serverValue == value } ?: UNKNOWN
        }
    }

    @StabilityInferred(parameters = 0)
    class JsonAdapter : TypeAdapter<OrderType>() {
        override fun read(reader: JsonReader) = if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            // JSON null reads as UNKNOWN, which is then written back as "_unknown".
            UNKNOWN
        } else {
            fromServerValue(reader.nextString())
        }

        override fun write(out: JsonWriter, value: OrderType?) {
            if (value == null) {
                out.nullValue()
            } else {
                out.value(value.serverValue)
            }
        }
    }
}
