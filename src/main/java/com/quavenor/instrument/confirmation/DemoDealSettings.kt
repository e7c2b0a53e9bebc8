package com.quavenor.instrument.confirmation

import com.quavenor.core.microservices.usersettings.response.config.MarketingDataConfig

/** Whether the first demo deal has been recorded in the marketing settings. */
internal val MarketingDataConfig.firstDemoDealReported: Boolean
    get() = firstDemoDeal

/** The settings with the first demo deal recorded. */
internal fun MarketingDataConfig.withFirstDemoDealReported(): MarketingDataConfig = copy(firstDemoDeal = true)
