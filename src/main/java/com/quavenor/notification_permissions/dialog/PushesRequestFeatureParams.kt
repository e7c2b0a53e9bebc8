/*
 * Gson target for the feature's JSON, mapping its title and message keys.
 */
package com.quavenor.notification_permissions.dialog

import com.google.gson.annotations.SerializedName

internal data class PushesRequestFeatureParams(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("message")
    val message: String = ""
)
