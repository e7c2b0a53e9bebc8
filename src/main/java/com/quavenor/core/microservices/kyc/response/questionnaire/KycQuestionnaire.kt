package com.quavenor.core.microservices.kyc.response.questionnaire

import com.google.gson.annotations.SerializedName

/**
 * The user's KYC questionnaire: its id and questions (each with the answers given so far), and the risk
 * warning the user signs once all are answered.
 */
data class KycQuestionnaire(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("questions") val questions: List<KycQuestionsItem> = emptyList(),
    @SerializedName("risk_warning") val riskWarning: KycRiskWarning? = null
)
