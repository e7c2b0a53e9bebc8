/*
 * Converts requirement-type strings from the server into enum constants through a Gson adapter
 * declared on the type itself. The adapter's read resolves a JSON string via fromServerValue, and
 * write emits the constant's serverValue.
 */
package com.quavenor.core.microservices.kyc.response.restriction

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import kotlin.jvm.JvmStatic

/**
 * Типы требований, необходимые для выполнения действий в рамках ограничений.
 */
@JsonAdapter(RequirementType.Adapter::class)
enum class RequirementType(val serverValue: String) {
    ACTION("ACTION"),
    CONFIRM("CONFIRM"),
    CHOICE("CHOICE"),
    UNKNOWN("_UNKNOWN_TYPE");

    internal class Adapter : TypeAdapter<RequirementType>() {
        override fun read(reader: JsonReader): RequirementType =
            fromServerValue(reader.nextString())

        override fun write(out: JsonWriter, value: RequirementType?) {
            out.value(value?.serverValue)
        }
    }

    companion object {
        /**
         * The match ignores case, so "confirm" yields CONFIRM; null or an unmatched string yields
         * UNKNOWN, so the result is never null.
         */
        @JvmStatic
        fun fromServerValue(value: String?): RequirementType =
            RequirementType.entries.find { it.serverValue.equals(value, true) } ?: UNKNOWN
    }
}
