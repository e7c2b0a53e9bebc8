package com.quavenor.core.microservices.trading.response.position

import android.os.Parcelable
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Why a position was closed, read from the server value. Known values map to their shared
 * objects; any other value becomes an [UnknownReason] that keeps the raw text.
 */
@JsonAdapter(value = CloseReason.JsonAdapter::class, nullSafe = false)
abstract class CloseReason(open val serverValue: String) : Parcelable {

    override fun toString(): String = serverValue

    companion object {
        private val byServerValue: Map<String, CloseReason> by lazy {
            listOf(
                ExpiredReason, WinReason, SoldReason, CancelledReason, PreRolloverReason,
                RollingOverReason, RolledOverReason, RolloverCanceledReason, RolloverFailedReason,
                CancelledBySystemReason, CancelledByMarketMakerReason
            ).associateBy { it.serverValue }
        }

        @JvmStatic
        fun fromServerValue(value: String?): CloseReason =
            if (value == null) UnknownReason() else byServerValue[value] ?: UnknownReason(value)
    }

    class JsonAdapter : TypeAdapter<CloseReason>() {
        override fun write(out: JsonWriter, value: CloseReason?) {
            if (value == null) out.nullValue() else out.value(value.serverValue)
        }

        /** A JSON null is consumed and reads as UnknownReason. */
        override fun read(reader: JsonReader): CloseReason =
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                UnknownReason()
            } else {
                fromServerValue(reader.nextString())
            }
    }
}
