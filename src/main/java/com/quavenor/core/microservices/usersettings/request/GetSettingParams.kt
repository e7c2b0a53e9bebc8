/*
 * Request parameters that name a setting and its version, serialized under the keys "name" and
 * "version".
 */
package com.quavenor.core.microservices.usersettings.request

import com.google.gson.annotations.SerializedName

data class GetSettingParams(
    @SerializedName("name")
    val name: String,
    @SerializedName("version")
    val version: Int
)
