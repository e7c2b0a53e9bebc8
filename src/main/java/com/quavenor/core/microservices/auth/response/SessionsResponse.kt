/*
 * Holds the JSON "sessions" array as SessionData items, defaulting to an empty list.
 */
package com.quavenor.core.microservices.auth.response

import com.google.gson.annotations.SerializedName

data class SessionsResponse(
    @SerializedName("sessions") val sessions: List<SessionData> = emptyList()
)
