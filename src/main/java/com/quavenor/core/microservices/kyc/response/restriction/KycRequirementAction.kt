package com.quavenor.core.microservices.kyc.response.restriction

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import kotlinx.parcelize.Parcelize

/** What lifts a restriction: the texts that explain it and the KYC step to open. */
@Parcelize
data class KycRequirementAction(
    @SerializedName("header_text") val headerText: String = "",
    @SerializedName("content_text") val contentText: String = "",
    @SerializedName("button_text") val buttonText: String? = null,
    @SerializedName("action_text") val actionText: String? = null,
    @SerializedName("docs_status_text") val docsStatusText: String? = null,
    @SerializedName("indicator") val actionIndicator: RequirementActionIndicator = RequirementActionIndicator.UNKNOWN,
    @SerializedName("step_type") val stepType: KycStepType? = null
) : Parcelable
