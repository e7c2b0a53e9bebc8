/*
 * Maps reject-status text from the server to OrderRejectStatus values and back. Known strings
 * resolve to fixed entries, any other string to an UndefinedStatus holding that text, and null to
 * null. The Gson adapter reads through fromServerValue and writes serverValue, so unrecognised
 * text survives a round trip.
 */
package com.quavenor.core.microservices.trading.response.order

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

@StabilityInferred(parameters = 1)
@JsonAdapter(value = OrderRejectStatus.JsonAdapter::class, nullSafe = false)
abstract class OrderRejectStatus(open val serverValue: String) : Parcelable {

    companion object {
        private val byServerValue = lazy {
            mapOf(
                    "insufficient_funds" to InsufficientFunds,
                    "account_restricted" to AccountRestricted
            ).mapKeys { (key) -> key.lowercase() }
        }

        fun fromServerValue(value: String?): OrderRejectStatus? {
            // The lookup is exact and case-sensitive: "insufficient_funds" gives
            // InsufficientFunds, "Insufficient_Funds" gives UndefinedStatus("Insufficient_Funds"),
            // and null gives null.
            return byServerValue.value[value] ?: value?.let(::UndefinedStatus)
        }
    }

    @StabilityInferred(parameters = 0)
    class JsonAdapter : TypeAdapter<OrderRejectStatus>() {
        /**
         * With nullSafe = false the adapter receives JSON null itself and must consume it before
         * returning.
         */
        override fun read(reader: JsonReader) = if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            null
        } else {
            OrderRejectStatus.fromServerValue(reader.nextString())
        }

        override fun write(out: JsonWriter, value: OrderRejectStatus?) {
            if (value == null) {
                out.nullValue()
            } else {
                out.value(value.serverValue)
            }
        }
    }
}
