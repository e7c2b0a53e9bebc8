package com.quavenor.core.microservices.marginengine.response

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Тип наценки - policy.
 *
 * @property serverValue значение, приходящее с сервера
 * @property alternativeValue альтернативное написание значения с сервера
 *
 * @see Adapter
 * @see MarkupSetting
 */
@JsonAdapter(MarkupPolicy.Adapter::class)
enum class MarkupPolicy(val serverValue: String, val alternativeValue: String? = null) {
    /**
     * Наценка в процентах
     */
    MARKUP_PERCENT("markup-percent", alternativeValue = "markup_percent"),

    /**
     * Фиксированное значение в pips
     */
    FIXED_PIPS("fixed-pips", alternativeValue = "fixed_pips"),

    /**
     * Относительное значение в pips
     */
    RELATIVE_PIPS("relative-pips", alternativeValue = "relative_pips"),

    /**
     * Returned by fromServerValue for null or unmatched strings.
     */
    UNKNOWN("_UNKNOWN");

    /**
     * Сериализация в JSON и обратно.
     */
    class Adapter : TypeAdapter<MarkupPolicy?>() {
        /**
         * A JSON null is consumed and passed on as null, so it becomes UNKNOWN rather than null.
         */
        override fun read(reader: JsonReader): MarkupPolicy? = fromServerValue(if (reader.peek() != JsonToken.NULL) reader.nextString() else run { reader.nextNull(); null })

        override fun write(out: JsonWriter, value: MarkupPolicy?) {
            // Always writes serverValue, never the alternative spelling.
            out.value(value?.serverValue)
        }
    }

    companion object {
        @JvmStatic
        fun fromServerValue(value: String?): MarkupPolicy = enumValues<MarkupPolicy>().find {
            // Case-insensitive match on either spelling, e.g. "FIXED_PIPS" and "Fixed-Pips" both
            // give FIXED_PIPS.
            it.serverValue.equals(value, true) || (it.alternativeValue.equals(value, true))
        } ?: UNKNOWN
    }
}
