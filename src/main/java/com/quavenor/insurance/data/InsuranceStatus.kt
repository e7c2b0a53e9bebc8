package com.quavenor.insurance.data

import com.quavenor.core.util.DefaultEnumValue

enum class InsuranceStatus {
    /**
     * Marked as the default value; also the status InsuranceResponse defaults to.
     */
    @DefaultEnumValue
    @h6.b_2("undefined")
    UNDEFINED,
    @h6.b_2("available")
    AVAILABLE,
    @h6.b_2("assigned")
    ASSIGNED,
    @h6.b_2("unavailable")
    UNAVAILABLE,
    @h6.b_2("paid")
    PAID
}
