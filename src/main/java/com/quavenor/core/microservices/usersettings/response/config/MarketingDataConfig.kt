package com.quavenor.core.microservices.usersettings.response.config

import h6.b_2

/**
 * Each flag is false when constructed without that argument.
 */
data class MarketingDataConfig(
    @b_2("first_demo_deal")
    val firstDemoDeal: Boolean = false,
    @b_2("first_deposit_try")
    val firstDepositTry: Boolean = false,
    @b_2("first_deposit")
    val firstDeposit: Boolean = false
)
