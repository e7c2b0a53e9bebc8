package com.quavenor.core.microservices.usersettings.response.config

import q2.b_2

/**
 * Null default keeps an unset privacy choice distinct from false.
 */
data class PrivacySettingsConfig(
    // разрешение делиться сделками
    @b_2("allow_share_deals")
    val allowShareDeals: Boolean? = null
)
