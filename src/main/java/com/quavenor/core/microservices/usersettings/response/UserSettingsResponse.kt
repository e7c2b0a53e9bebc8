package com.quavenor.core.microservices.usersettings.response

import com.quavenor.core.util.ApiResponse
import h6.b_2

/**
 * Each entry keeps its config untyped until parseConfig is called on it.
 */
@ApiResponse
data class UserSettingsResponse(
    @b_2("configs")
    val configs: List<UserSettings>
)
