package com.quavenor.core.microservices.auth.response

import h6.b_2

/**
 * Built without arguments, sessions is an empty list rather than null.
 */
data class SessionsResponse(
    @b_2("sessions") val sessions: List<SessionData> = emptyList()
)
