/*
 * Holds one named, versioned settings entry and keeps its config as raw JSON. parseConfig turns
 * that JSON into a caller-chosen class through Core's shared Gson instance.
 */
package com.quavenor.core.microservices.usersettings.response

import com.google.gson.JsonSyntaxException
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.quavenor.core.Core
import com.quavenor.core.util.ApiResponse
import com.google.gson.annotations.SerializedName
import logging.Logger

@ApiResponse
data class UserSettings(
    @SerializedName("name")
    val name: String,
    @SerializedName("version")
    val version: Int,
    @SerializedName("config")
    val config: JsonElement
) {
    /**
     * If the conversion throws JsonSyntaxException, the exception is logged and null is returned;
     * any other exception reaches the caller.
     */
    fun <T> parseConfig(configClass: Class<T>): T? {
        return try {
            Core.instance.gson.fromJson(config, TypeToken.get(configClass))
        } catch (e: JsonSyntaxException) {
            Logger.d(UserSettings::class.java.name, "$e", null)
            null
        }
    }
}
