package com.quavenor.islamic.data

import com.quavenor.core.util.DefaultEnumValue as DefaultValue
import h6.b_2

enum class IslamicAccountStatus {

    @b_2("enabled")
    ENABLED,

    @b_2("disabled")
    DISABLED,

    /**
     * Marked DefaultValue, matching the default status in IslamicAccountResponse.
     */
    @b_2("unavailable")
    @DefaultValue
    UNAVAILABLE
}
