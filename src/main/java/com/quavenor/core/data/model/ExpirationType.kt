/*
 * Maps expiration choices between their server strings, numeric values and list ids. Gson reads
 * and writes the enum through Adapter using the server string, and any unknown or null input falls
 * back to INF.
 */
package com.quavenor.core.data.model

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable

@JsonAdapter(ExpirationType.Adapter::class)
enum class ExpirationType(val serverValue: String, val value: Long) : Identifiable<Long> {
    INF(serverValue = "inf", value = 0L),
    M1(serverValue = "1m", value = 60L),
    M5(serverValue = "5m", value = 300L),
    M15(serverValue = "15m", value = 900L),
    M30(serverValue = "30m", value = 1800L),
    H1(serverValue = "1h", value = 3600L);

    companion object {
        /**
         * Get a [ExpirationType] with a specified server value, or [INF] if none matches.
         */
        @JvmStatic
        fun fromServerValue(value: String?): ExpirationType {
            // Null or unmatched input yields INF, so "2h" gives INF.
            return ExpirationType.entries.firstOrNull { it.serverValue == value } ?: ExpirationType.INF
        }

        /**
         * Get a [ExpirationType] with a specified value, or [INF] if none matches.
         */
        @JvmStatic
        fun fromValue(value: Long?): ExpirationType {
            // A null value matches no entry and returns INF, and 0L also returns INF through its
            // own match.
            return ExpirationType.entries.firstOrNull { value != null && it.value == value } ?: ExpirationType.INF
        }
    }

    /**
     * Ids stay unique because each entry has a distinct value.
     */
    override val id: Long
        get() = value

    class Adapter : TypeAdapter<ExpirationType>() {
        override fun write(out: JsonWriter, value: ExpirationType?) {
            // A null enum is written as JSON null.
            out.value(value?.serverValue)
        }

        override fun read(reader: JsonReader): ExpirationType {
            // A JSON null must be consumed with nextNull, or the reader stays on that token. The
            // null then maps to INF.
            val value = if (reader.peek() != JsonToken.NULL) {
                reader.nextString()
            } else {
                reader.nextNull()
                null
            }
            return fromServerValue(value)
        }
    }
}
