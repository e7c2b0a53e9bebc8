package com.quavenor.core.microservices.kyc.response.step

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One KYC step of the user: its type, state and whether it must be passed; a document step may name
 * who checks it ([provider]) and, for the DVS form, the form to fill ([formId]).
 */
@Parcelize
data class KycCustomerStep(
    @SerializedName("step_type") val stepType: KycStepType = KycStepType.UNKNOWN,
    @SerializedName("step_state") val stepState: KycStepState? = null,
    @SerializedName("is_required") val isRequired: Boolean = false,
    @SerializedName("provider") val provider: com.quavenor.kyc.selection.SupportedDocProvider? = null,
    @SerializedName("form_id") val formId: String? = null
) : Parcelable {
    /** Same as [stepState]. */
    val state: KycStepState?
        get() = stepState

    /** Same as [stepState]. */
    val kycStepState: KycStepState?
        get() = stepState
}
