/*
 * Converts restriction-change strings from the server into enum constants through a Gson adapter
 * declared on the type. The adapter's read resolves a JSON string via fromServerValue, and write
 * emits the serverValue.
 */
package com.quavenor.core.microservices.kyc.response.restriction

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import kotlin.jvm.JvmStatic

/**
 * Типы изменений ограничений.
 */
@JsonAdapter(RestrictionChangeType.Adapter::class)
enum class RestrictionChangeType(val serverValue: String) {
    ADDED("ADDED"),
    REMOVED("REMOVED"),
    UPDATED("UPDATED"),
    UNKNOWN("_UNKNOWN_TYPE");

    internal class Adapter : TypeAdapter<RestrictionChangeType?>() {
        override fun read(reader: JsonReader): RestrictionChangeType? =
            fromServerValue(reader.nextString())

        override fun write(out: JsonWriter, value: RestrictionChangeType?) {
            out.value(value?.serverValue)
        }
    }

    companion object {
        /**
         * The match ignores case and has no fallback, so null or an unmatched string returns null
         * rather than UNKNOWN. UNKNOWN itself matches only "_UNKNOWN_TYPE" in any casing.
         */
        @JvmStatic
        fun fromServerValue(value: String?): RestrictionChangeType? =
            entries.find { it.serverValue.equals(value, true) }
    }
}
