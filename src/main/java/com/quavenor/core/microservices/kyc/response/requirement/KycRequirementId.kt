package com.quavenor.core.microservices.kyc.response.requirement

/** Requirement ids the app refers to by name. */
enum class KycRequirementId(val serverValue: String) {
    READY_TO_DEPOSIT("READY_TO_DEPOSIT"),
    DAYS_LEFT_TO_VERIFY("DAYS_LEFT_TO_VERIFY"),
    REAL_TRADING_BLOCKED("REAL_TRADING_BLOCKED");

    override fun toString(): String = serverValue
}
