/*
 * Sends a phone verification request for a deposit or payout method and turns the reply into a
 * BillingPhoneVerification. Request errors come back as a value too, so callers read the error
 * field instead of handling a failure.
 */
package com.quavenor.core.microservices.billing.response

import com.quavenor.core.CommonProvider
import connection.Connection

class BillingPhoneVerificationRequests(
    private val requestBuilderFactory: Connection,
    private val commonProvider: CommonProvider
) {
    fun sendCode(phone: String, methodId: Long, type: MethodType) =
        requestBuilderFactory.createRequest("verify-phone", BillingPhoneVerificationResponse::class.java).apply {
            // Automatic backoff is switched off for this request.
            this@apply.addParam(type.value, "method_type")
            this@apply.addParam(methodId, "method_id")
            this@apply.addParam(phone, "phone")
            this@apply.backoffEnabled = false
        }
            .build()
            .map { it.msg ?: BillingPhoneVerification() }
            .onErrorReturn { BillingPhoneVerification(error = it.message) }

    class BillingPhoneVerificationResponse(
        @h6.b_2("msg") val msg: BillingPhoneVerification? = null
    )

    /**
     * On a request error, error holds the message of the thrown exception.
     */
    class BillingPhoneVerification(
        @h6.b_2("retry_timeout") val retryTimeoutSeconds: Long? = null, // seconds
        @h6.b_2("error") val error: String? = null
    )

    enum class MethodType(val value: String) {
        DEPOSIT("deposit"),
        PAYOUT("payout")
    }
}
