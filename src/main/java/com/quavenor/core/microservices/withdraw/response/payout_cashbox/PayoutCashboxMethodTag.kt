/*
 * Maps the server's string tag for a payout cashbox method onto an enum, and Gson uses the nested
 * deserializer through the class annotation. A string that matches no serverName becomes UNKNOWN
 * instead of failing the parse.
 */
package com.quavenor.core.microservices.withdraw.response.payout_cashbox

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

@JsonAdapter(PayoutCashboxMethodTag.Deserializer::class)
enum class PayoutCashboxMethodTag(val serverName: String) {
    MINE("mine"),
    RECOMMENDED("recommended"),
    OTHER("other"),
    UNKNOWN("unknown");

    class Deserializer : JsonDeserializer<PayoutCashboxMethodTag> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): PayoutCashboxMethodTag {
            val name = json.asString
            // Does a linear scan over the constants: "mine" gives MINE, while "premium" gives
            // UNKNOWN.
            return values().firstOrNull { it.serverName == name } ?: UNKNOWN
        }
    }
}
