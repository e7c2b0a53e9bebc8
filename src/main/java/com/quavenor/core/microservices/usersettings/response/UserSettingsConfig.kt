/*
 * Holds one user setting as sent by the server: its name, version and a raw JSON config that stays
 * unparsed until asked for. parsePrivacyConfig maps that JSON element into privacy settings afresh
 * on each call.
 */
package com.quavenor.core.microservices.usersettings.response

import com.google.gson.JsonSyntaxException
import com.google.gson.JsonElement
import com.quavenor.core.Core
import com.quavenor.core.microservices.usersettings.response.config.PrivacySettingsConfig
import com.quavenor.core.util.ConfigModel
import com.quavenor.hor.app.IQHorApplication
import json.JsonMapper
import logging.ErrorLogger
import com.google.gson.annotations.SerializedName

@ConfigModel
data class UserSettingsConfig(
    @SerializedName("name")
    val name: String,
    @SerializedName("version")
    val version: Int,
    @SerializedName("config")
    val config: JsonElement
) {
    fun parsePrivacyConfig(): PrivacySettingsConfig? {
        return try {
            Core.instance as IQHorApplication
            // To get config formed in Json (json from a json)
            val gson = JsonMapper.get()
            // Maps the already-parsed JSON tree rather than a string, so the text is not parsed a
            // second time.
            gson.fromJson(config, PrivacySettingsConfig::class.java)
        } catch (error: JsonSyntaxException) {
            // A config that does not fit the privacy shape is logged at debug level and yields
            // null; other exception types are not caught here.
            ErrorLogger.d(UserSettingsConfig::class.java.name, error.toString(), null)
            null
        }
    }
}
