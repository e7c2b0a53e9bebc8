package com.quavenor.core.microservices.usersettings.response.config

import h6.b_2

/**
 * Stays nullable with a null default, so an unset balance differs from zero.
 */
data class CustomDemoBalanceConfig(
    @b_2("custom_demo_balance")
    val customDemoBalance: Double? = null
)
