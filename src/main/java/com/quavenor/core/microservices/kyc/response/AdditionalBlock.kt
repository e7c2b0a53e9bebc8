package com.quavenor.core.microservices.kyc.response

import com.google.gson.annotations.SerializedName

/** An extra KYC block the user may be asked to fill in (a questionnaire, a declaration...). */
data class AdditionalBlock(
    @SerializedName("id") val id: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("is_passed") val isPassed: Boolean = false
)
