/*
 * Typed config whose advanced-UI flag is private and defaults to false, and callers read only its
 * inverse. So a config built without that flag reports the advanced mode as disabled.
 */
package com.quavenor.core.microservices.usersettings.response.config

import com.google.gson.annotations.SerializedName

data class LiteForexConfig(
    @SerializedName("enable_advanced_ui")
    private val isAdvancedModeEnabled: Boolean = false
) {
    val isAdvancedModeDisabled: Boolean
        get() = !isAdvancedModeEnabled

    override fun toString(): String {
        return "LiteForexConfig(isAdvancedModeEnabled=$isAdvancedModeEnabled)"
    }
}
