package com.quavenor.core.microservices.kyc.response

/** Where the KYC flow was started from; the server picks the steps for it. */
enum class KycVerificationContext(val serverValue: String) {
    DEFAULT("default"),
    BILLING_CASHBOX("billing_cashbox"),
    BILLING_DEPOSIT_AML("billing_deposit_aml"),
    BILLING_PAYOUT("billing_payout"),
    TRADING("trading");

    override fun toString(): String = serverValue
}
