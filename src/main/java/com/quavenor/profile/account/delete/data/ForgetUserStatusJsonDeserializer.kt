/*
 * Maps a JSON status string to ForgetUserStatus by matching its serverValue, not its enum name.
 */
package com.quavenor.profile.account.delete.data

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.quavenor.core.microservices.busapi.response.ForgetUserStatus
import java.lang.reflect.Type

class ForgetUserStatusJsonDeserializer : JsonDeserializer<ForgetUserStatus> {
    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext?): ForgetUserStatus {
        val status = json?.asString ?: return ForgetUserStatus.UNKNOWN
        // Any string with no matching serverValue, for example an unrecognised value, falls back
        // to UNKNOWN instead of failing.
        return ForgetUserStatus.values().find { it.serverValue == status } ?: ForgetUserStatus.UNKNOWN
    }
}
