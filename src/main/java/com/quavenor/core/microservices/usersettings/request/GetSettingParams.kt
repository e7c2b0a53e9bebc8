package com.quavenor.core.microservices.usersettings.request

import h6.b_2

/**
 * Sent under the keys "name" and "version", the same keys UserSettings carries.
 */
data class GetSettingParams(
    @b_2("name")
    val name: String,
    @b_2("version")
    val version: Int
)
