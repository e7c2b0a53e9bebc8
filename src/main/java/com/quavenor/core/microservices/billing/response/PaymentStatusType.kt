package com.quavenor.core.microservices.billing.response

/** Invoice status filter for the user's invoice list; [serverValue] is what the request sends. */
enum class PaymentStatusType(val serverValue: String) {
    QUAVENOR_SUCCESS("success");

    override fun toString(): String = serverValue
}
