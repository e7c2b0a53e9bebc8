/*
 * Immutable billing confirmation mode: method id and type, phone codes, a verify flag, and an
 * optional hint and pattern.
 */
package com.quavenor.phoneconfirmation

import com.quavenor.core.microservices.billing.response.BillingPhoneVerificationRequests
import kotlin.text.Regex

data class BillingPhoneVerification(

        val methodId: Long,

        val type: BillingPhoneVerificationRequests.MethodType,

        val phoneCodes: Set<Int>,

        val needVerify: Boolean,

        val hint: String?,

        val regex: Regex?

) : PhoneConfirmationMode
