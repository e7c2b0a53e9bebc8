/*
 * Reduces a KYC step list to one flag saying whether phone confirmation is done; the view model's
 * step stream uses it.
 */
package com.quavenor.security.twofactor

import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import com.quavenor.core.microservices.kyc.response.step.KycStepState
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import io.reactivex.functions.Function

object PhoneStepPassedMapper : Function<List<KycCustomerStep>, Boolean> {

    override fun apply(steps: List<KycCustomerStep>): Boolean {
        val phoneStep = steps.firstOrNull { it.stepType == KycStepType.PHONE }
        // Only the first PHONE step counts. A missing step or a null state gives true, so an empty
        // list gives true.
        return phoneStep?.kycStepState?.let { it == KycStepState.PASSED } ?: true
    }
}
