/*
 * Parses a user position JSON object with the shared Core gson into one of two concrete subtypes.
 * An "error" key selects LeaderboardUserPositionEmpty, and its absence selects
 * LeaderboardUserPositionFilled.
 */
package com.quavenor.leaderboard.data.models

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.quavenor.core.Core
import leaderboard.LeaderboardUserPosition
import java.lang.reflect.Type

class LeaderboardUserPositionDeserializer : JsonDeserializer<LeaderboardUserPosition> {
    override fun deserialize(json: JsonElement, type: Type?, context: JsonDeserializationContext): LeaderboardUserPosition {
        // asJsonObject throws if the element is not a JSON object, so arrays and primitives fail
        // here.
        val jsonObject = json.asJsonObject

        // A response carrying an "error" key holds no position data
        if (jsonObject.has("error")) {
            return Core.instance.gson.fromJson(jsonObject, object : TypeToken<LeaderboardUserPositionEmpty>() {}.type)
        }

        return Core.instance.gson.fromJson(jsonObject, object : TypeToken<LeaderboardUserPositionFilled>() {}.type)
    }
}
