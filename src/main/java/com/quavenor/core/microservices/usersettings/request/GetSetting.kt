package com.quavenor.core.microservices.usersettings.request

import x2.b

/**
 * Shares the name and version pair with UserSettingsConfig, which adds the config body.
 */
data class GetSetting(
    @b("name")
    val name: String,
    @b("version")
    val version: Int
) {
    /** The request for one setting type: its server name and version. */
    constructor(type: com.quavenor.core.microservices.usersettings.SettingsType) : this(type.serverValue, type.version)
}
