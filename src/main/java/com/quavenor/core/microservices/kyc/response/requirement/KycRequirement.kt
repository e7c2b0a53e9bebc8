package com.quavenor.core.microservices.kyc.response.requirement

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import kotlinx.parcelize.Parcelize

/** Something the user must do for KYC, with the texts that ask for it and the step that does it. */
@Parcelize
data class KycRequirement(
    @SerializedName("requirement_id") val requirementId: String = "",
    @SerializedName("header_text") val headerText: String = "",
    @SerializedName("content_text") val contentText: String = "",
    @SerializedName("button_text") val buttonText: String? = null,
    @SerializedName("step_type") val stepType: KycStepType? = null
) : Parcelable {
    val header: String get() = headerText

    val content: String get() = contentText
}
