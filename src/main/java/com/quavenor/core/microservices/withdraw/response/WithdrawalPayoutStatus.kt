/*
 * Maps a payout's JSON status string to an enum constant during Gson deserialization, and OTHER
 * catches any string not listed.
 */
package com.quavenor.core.microservices.withdraw.response

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

@JsonAdapter(WithdrawalPayoutStatus.Adapter::class)
enum class WithdrawalPayoutStatus(val value: String) {
    SUCCESS("success"),
    FAILED("failed"),
    CANCELLED("cancelled"),
    DECLINED("declined"),
    IN_PROGRESS("in_progress"),
    PENDING_VERIFICATION("pending_verification"),
    /**
     * OTHER's value is empty, so a JSON empty string also matches it directly.
     */
    OTHER("")
    ;

    class Adapter : JsonDeserializer<WithdrawalPayoutStatus> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): WithdrawalPayoutStatus {
            // asString needs a JSON primitive, so an object or array here makes Gson throw instead
            // of falling back to OTHER.
            val value = json.asString
            // Unknown values fall back to OTHER
            return entries.firstOrNull {
                // Matching is exact and case-sensitive, so "Success" yields OTHER.
                it.value == value
            } ?: OTHER
        }
    }
}
