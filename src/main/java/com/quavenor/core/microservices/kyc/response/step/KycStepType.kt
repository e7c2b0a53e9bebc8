/*
 * Kinds of KYC step as the server names them; customer steps, requirements and restriction actions
 * refer to them.
 */
package com.quavenor.core.microservices.kyc.response.step

import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultEnumValue

/** One step of the KYC flow. */
enum class KycStepType {
    @SerializedName("PROFILE") PROFILE,
    @SerializedName("PHONE") PHONE,
    @SerializedName("EMAIL") EMAIL,
    @SerializedName("TIN") TIN,
    @SerializedName("KYC_QUESTIONNAIRE") KYC_QUESTIONNAIRE,
    @SerializedName("DOCUMENTS_POI") DOCUMENTS_POI,
    @SerializedName("DOCUMENTS_POA") DOCUMENTS_POA,

    /**
     * This is the default of KycCustomerStep.stepType and the one value ALLOWED_KYC_STEPS leaves
     * out.
     */
    @DefaultEnumValue
    UNKNOWN
}
