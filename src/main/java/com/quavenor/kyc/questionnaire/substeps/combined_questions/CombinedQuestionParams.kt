package com.quavenor.kyc.questionnaire.substeps.combined_questions

import android.os.Parcelable
import com.quavenor.core.microservices.kyc.response.questionnaire.KycQuestionsItem
import kotlinx.parcelize.Parcelize

/**
 * A [currentQuestion] together with the [questionsInMatchingGroup].
 * */
@Parcelize
data class CombinedQuestionParams(
    val currentQuestion: KycQuestionsItem,
    val questionsInMatchingGroup: List<KycQuestionsItem>,
) : Parcelable
