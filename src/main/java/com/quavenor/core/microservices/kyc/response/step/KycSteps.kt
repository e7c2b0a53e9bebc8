package com.quavenor.core.microservices.kyc.response.step

/** The step types the app knows how to show; steps of other types are left out. */
val ALLOWED_KYC_STEPS: Set<KycStepType> = setOf(
    KycStepType.PROFILE,
    KycStepType.PHONE,
    KycStepType.EMAIL,
    KycStepType.TIN,
    KycStepType.KYC_QUESTIONNAIRE,
    KycStepType.DOCUMENTS_POI,
    KycStepType.DOCUMENTS_POA
)

/**
 * The step that tells how far the user got: the first step not yet passed, or the last step when
 * all are passed; null for no steps.
 */
fun List<KycCustomerStep>.fetchCustomerStep(): KycCustomerStep? =
    firstOrNull { it.stepState != KycStepState.PASSED } ?: lastOrNull()
