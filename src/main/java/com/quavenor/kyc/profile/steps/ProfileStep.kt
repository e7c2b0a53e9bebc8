package com.quavenor.kyc.profile.steps

import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import com.quavenor.core.microservices.kyc.response.step.KycStepType

/** One part of the KYC profile step: a customer step of the profile's types ([TYPES]). */
data class ProfileStep(val step: KycCustomerStep) {
    val type: KycStepType get() = step.stepType

    companion object {
        /** The step types the profile step asks for. */
        @JvmField
        val TYPES = setOf(KycStepType.PROFILE, KycStepType.PHONE, KycStepType.EMAIL, KycStepType.TIN)
    }
}
