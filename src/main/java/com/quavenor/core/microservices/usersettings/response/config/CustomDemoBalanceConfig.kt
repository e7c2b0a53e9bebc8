/*
 * Typed config that holds an optional custom demo balance, which is null when unset.
 */
package com.quavenor.core.microservices.usersettings.response.config

import com.google.gson.annotations.SerializedName

data class CustomDemoBalanceConfig(
    @SerializedName("custom_demo_balance")
    val customDemoBalance: Double? = null
)
