package com.quavenor.core.microservices.kyc.response.questionnaire

import com.google.gson.annotations.SerializedName

/** The user's KYC questionnaire: its id and questions (each with the answers given so far). */
data class KycQuestionnaire(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("questions") val questions: List<KycQuestionsItem> = emptyList()
)
