/*
 * Holds the list of settings entries read from the "configs" key, each parsed separately.
 */
package com.quavenor.core.microservices.usersettings.response

import com.quavenor.core.util.ApiResponse
import com.google.gson.annotations.SerializedName

@ApiResponse
data class UserSettingsResponse(
    @SerializedName("configs")
    val configs: List<UserSettings>
)
