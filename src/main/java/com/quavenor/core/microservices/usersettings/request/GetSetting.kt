package com.quavenor.core.microservices.usersettings.request

import com.google.gson.annotations.SerializedName

/**
 * Shares the name and version pair with UserSettingsConfig, which adds the config body.
 */
data class GetSetting(
    @SerializedName("name")
    val name: String,
    @SerializedName("version")
    val version: Int
) {
    /** The request for one setting type: its server name and version. */
    constructor(type: com.quavenor.core.microservices.usersettings.SettingsType) : this(type.serverValue, type.version)
}
