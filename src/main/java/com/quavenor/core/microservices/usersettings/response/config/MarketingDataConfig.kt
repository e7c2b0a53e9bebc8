/*
 * Typed config of three boolean marketing flags, each defaulting to false. A config built without
 * arguments therefore reports all three as false.
 */
package com.quavenor.core.microservices.usersettings.response.config

import com.google.gson.annotations.SerializedName

data class MarketingDataConfig(
    @SerializedName("first_demo_deal")
    val firstDemoDeal: Boolean = false,
    @SerializedName("first_deposit_try")
    val firstDepositTry: Boolean = false,
    @SerializedName("first_deposit")
    val firstDeposit: Boolean = false
)
