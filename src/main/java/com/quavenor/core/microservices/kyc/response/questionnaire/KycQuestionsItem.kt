package com.quavenor.core.microservices.kyc.response.questionnaire

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** One question of the KYC questionnaire: its text, group and the answers to choose from. */
@Parcelize
data class KycQuestionsItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("text") val textKey: String = "",
    @SerializedName("group") val group: String? = null,
    @SerializedName("answers") val answers: List<KycAnswersItem> = emptyList(),
    @SerializedName("answer_ids") val answerIds: List<Int> = emptyList()
) : Parcelable {
    /** The question's text (a localization key). */
    fun title(): String = textKey

    fun answers(): List<KycAnswersItem> = answers
}
