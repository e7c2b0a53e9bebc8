/*
 * Chooses the string resource that says where the verification code was just sent.
 */
package com.quavenor.welcome.twostepauth

import com.quavenor.R
import com.quavenor.core.microservices.auth.response.VerifyMethod

class VerificationCodeSendTextMapper(private val viewModel: VerifyAuthViewModel) : (VerifyMethod) -> Int {
    override fun invoke(method: VerifyMethod): Int =
        viewModel.messages.run {
            // SMS, email and push each get their own resource, and every other method falls back
            // to the sent-to-number text; the caller receives a resource id, not text.
            when (method) {
                VerifyMethod.SMS -> R.string.verification_code_has_just_been_sent_via_sms
                VerifyMethod.EMAIL -> R.string.verification_code_has_just_been_sent_via_email
                VerifyMethod.PUSH -> R.string.verification_code_has_just_been_sent_via_push
                else -> R.string.verification_code_has_just_been_sent_to_number
            }
        }
}
