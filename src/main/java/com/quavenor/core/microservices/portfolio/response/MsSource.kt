/*
 * Maps server service-name strings to enum constants and back through a custom Gson adapter;
 * unrecognized or null input becomes UNKNOWN.
 */
package com.quavenor.core.microservices.portfolio.response

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * nullSafe = false passes JSON null to the adapter, which maps it to UNKNOWN instead of leaving a
 * null field.
 */
@JsonAdapter(nullSafe = false, value = MsSource.JsonAdapter::class)
enum class MsSource(
    val serverValue: String
) {
    UNKNOWN("_unknown"),
    CORE("core"),
    TRADING("trading"),
    BINARY_OPTIONS("binary-options"),
    DIGITAL_OPTIONS("digital-options"),
    FX_OPTION("trading-fx-option"),
    MARGINAL_FOREX("marginal-forex"),
    MARGINAL_CRYPTO("marginal-crypto");

    override fun toString(): String = serverValue

    companion object {
        /**
         * Linear search over all constants, e.g. "marginal-forex" gives MARGINAL_FOREX and "forex"
         * gives UNKNOWN.
         */
        @JvmStatic
        fun fromServerValue(value: String?): MsSource =
            values().find { it.serverValue == value } ?: UNKNOWN
    }

    class JsonAdapter : TypeAdapter<MsSource>() {
        override fun write(out: JsonWriter, value: MsSource?) {
            if (value != null) out.value(value.serverValue)
            else out.nullValue()
        }

        /**
         * nextNull consumes the null token before mapping to UNKNOWN.
         */
        override fun read(reader: JsonReader): MsSource =
            fromServerValue(
                if (reader.peek() != JsonToken.NULL) reader.nextString()
                else reader.nextNull().let { null }
            )
    }
}
