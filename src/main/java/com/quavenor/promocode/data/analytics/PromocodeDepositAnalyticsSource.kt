package com.quavenor.promocode.data.analytics

/** Where on the deposit screen a promo code was applied or deleted; [serverValue] goes into the event. */
enum class PromocodeDepositAnalyticsSource(val serverValue: String) {
    INPUT("input"),
    AVAILABLE_LIST("available_list"),
}
