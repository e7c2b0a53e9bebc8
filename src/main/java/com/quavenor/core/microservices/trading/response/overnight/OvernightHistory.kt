package com.quavenor.core.microservices.trading.response.overnight

import com.google.gson.JsonParser
import com.quavenor.core.data.model.InstrumentType
import parsing.Response
import java.util.concurrent.TimeUnit

/** One overnight fee charged on a position: when (ms) and how much, in the account currency. */
data class OvernightHistory(
    val time: Long,
    val amount: Double
) {
    companion object {
        /**
         * Reads the get-overnight-history answer: {"items": [{"created_at": seconds, "amount": x}]}
         * (or a bare array). Margin services send the time in milliseconds, option services in
         * seconds.
         */
        @JvmStatic
        fun parseList(response: Response, instrumentType: InstrumentType): List<OvernightHistory> {
            val root = JsonParser.parseReader(response)
            val items = when {
                root.isJsonArray -> root.asJsonArray
                root.isJsonObject && root.asJsonObject.get("items")?.isJsonArray == true -> root.asJsonObject.getAsJsonArray("items")
                else -> return emptyList()
            }
            return items.filter { it.isJsonObject }.map { element ->
                val item = element.asJsonObject
                val created = item.get("created_at")?.takeIf { it.isJsonPrimitive }?.asLong ?: 0L
                OvernightHistory(
                    time = if (instrumentType.isMarginal()) created else TimeUnit.SECONDS.toMillis(created),
                    amount = item.get("amount")?.takeIf { it.isJsonPrimitive }?.asDouble ?: 0.0
                )
            }
        }
    }
}
