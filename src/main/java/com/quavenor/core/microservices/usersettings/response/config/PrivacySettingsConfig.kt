/*
 * Gson maps a response's allow_share_deals JSON key here; an absent key leaves null.
 */
package com.quavenor.core.microservices.usersettings.response.config

import com.google.gson.annotations.SerializedName

data class PrivacySettingsConfig(
    // разрешение делиться сделками
    @SerializedName("allow_share_deals")
    val allowShareDeals: Boolean? = null
)
