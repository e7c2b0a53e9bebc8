package com.quavenor.core.microservices.billing.response.failure

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * State of a deposit invoice as the cashier reports it. [serverValue] is the JSON value; a value
 * the app does not know, or null, reads as UNKNOWN.
 */
@JsonAdapter(value = PaymentStatus.Adapter::class, nullSafe = false)
enum class PaymentStatus(val serverValue: String) {
    SUCCESS("success"),
    FAILURE("failure"),
    IN_PROGRESS("in_progress"),
    WAITING("waiting"),
    UNKNOWN("_unknown");

    companion object {
        @JvmStatic
        fun fromServerValue(value: String?): PaymentStatus = values().find { it.serverValue == value } ?: UNKNOWN
    }

    class Adapter : TypeAdapter<PaymentStatus>() {
        override fun write(out: JsonWriter, value: PaymentStatus?) {
            if (value == null) out.nullValue() else out.value(value.serverValue)
        }

        override fun read(reader: JsonReader): PaymentStatus =
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                UNKNOWN
            } else {
                fromServerValue(reader.nextString())
            }
    }
}
