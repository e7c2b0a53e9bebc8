/*
 * Maps the status strings a binary-options server sends onto enum constants and turns each
 * constant into a position close reason. Gson finds the nested adapter through the @JsonAdapter
 * annotation. On read, the string goes to fromServerValue, and a JSON null or any unmatched string
 * becomes UNKNOWN instead of failing. On write, serverValue is emitted, so every constant
 * round-trips to itself.
 */
package com.quavenor.core.microservices.binaryoptions.response

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.quavenor.core.microservices.trading.response.position.CancelledByMarketMakerReason
import com.quavenor.core.microservices.trading.response.position.CancelledBySystemReason
import com.quavenor.core.microservices.trading.response.position.CancelledReason
import com.quavenor.core.microservices.trading.response.position.CloseReason
import com.quavenor.core.microservices.trading.response.position.ExpiredReason
import com.quavenor.core.microservices.trading.response.position.PreRolloverReason
import com.quavenor.core.microservices.trading.response.position.RolledOverReason
import com.quavenor.core.microservices.trading.response.position.RollingOverReason
import com.quavenor.core.microservices.trading.response.position.RolloverCanceledReason
import com.quavenor.core.microservices.trading.response.position.RolloverFailedReason
import com.quavenor.core.microservices.trading.response.position.SoldReason
import com.quavenor.core.microservices.trading.response.position.UnknownReason

@com.google.gson.annotations.JsonAdapter(WinStatus.JsonAdapter::class)
enum class WinStatus(val serverValue: String) {
    /**
     * UNKNOWN is also the fallback for null and unmatched input, and the literal "_unknown"
     * reaches it through the normal lookup as well.
     */
    UNKNOWN("_unknown"),
    EQUAL("equal"),
    WIN("win"),
    LOOSE("loose"),
    SOLD("sold"),
    CANCELED("canceled"),
    PRE_ROLLOVER("pre_rollover"),
    ROLLING_OVER("rolling_over"),
    ROLLED_OVER("rolled_over"),
    ROLLOVER_CANCELED("rollover_canceled"),
    ROLLOVER_FAILED("rollover_failed"),
    CANCELLED_BY_SYSTEM("cancelled_by_system"),
    CANCELLED_BY_MARKET_MAKER("cancelled_by_market_maker");

    /**
     * EQUAL, WIN and LOOSE all collapse to ExpiredReason, so the result cannot tell which of the
     * three it came from. UNKNOWN is the only branch that constructs a new object on each call.
     */
    fun toCloseReason(): CloseReason {
        return when (this) {
            UNKNOWN -> UnknownReason()
            EQUAL, WIN, LOOSE -> ExpiredReason
            SOLD -> SoldReason
            CANCELED -> CancelledReason
            PRE_ROLLOVER -> PreRolloverReason
            ROLLING_OVER -> RollingOverReason
            ROLLED_OVER -> RolledOverReason
            ROLLOVER_CANCELED -> RolloverCanceledReason
            ROLLOVER_FAILED -> RolloverFailedReason
            CANCELLED_BY_SYSTEM -> CancelledBySystemReason
            CANCELLED_BY_MARKET_MAKER -> CancelledByMarketMakerReason
        }
    }

    companion object {
        @JvmStatic
        fun fromServerValue(value: String?): WinStatus {
            return if (value == null) {
                UNKNOWN
            } else {
                // The match is exact and case-sensitive across all constants, so "win" gives WIN
                // while "WIN" or " win" gives UNKNOWN.
                values().find { it.serverValue == value } ?: UNKNOWN
            }
        }
    }

    class JsonAdapter : TypeAdapter<WinStatus>() {
        override fun read(reader: JsonReader): WinStatus {
            return if (reader.peek() != JsonToken.NULL) {
                fromServerValue(reader.nextString())
            } else {
                // The null token must be consumed before returning; otherwise the reader stays on
                // it, and the next read in the enclosing object sees the null instead of the
                // following token.
                reader.nextNull()
                UNKNOWN
            }
        }

        /**
         * Only a Kotlin null writes JSON null; UNKNOWN itself writes "_unknown".
         */
        override fun write(out: JsonWriter, value: WinStatus?) {
            if (value == null) {
                out.nullValue()
            } else {
                out.value(value.serverValue)
            }
        }
    }
}
