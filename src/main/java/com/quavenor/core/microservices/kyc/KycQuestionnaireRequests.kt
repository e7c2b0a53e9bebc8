package com.quavenor.core.microservices.kyc

import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.kyc.response.questionnaire.KycQuestionnaire
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The KYC questionnaire's requests: the questionnaire and one saved answer. The tree names no commands
 * for them; "get-kyc-questionnaire" and "put-kyc-answer" are the stand-in's, on the "kyc" service as
 * "put-kyc-risk-warning" is.
 */
interface KycQuestionnaireRequests {

    fun getQuestionnaire(): Single<KycQuestionnaire>

    /** Saves [answerId] as the answer to question [questionId]. */
    fun saveAnswer(questionId: Int, answerId: Int): Completable

    object Impl : KycQuestionnaireRequests {
        override fun getQuestionnaire(): Single<KycQuestionnaire> =
            CoreServices.requests().create(KycQuestionnaire::class.java, "get-kyc-questionnaire")
                .microservice("kyc")
                .build()

        override fun saveAnswer(questionId: Int, answerId: Int): Completable =
            CoreServices.requests().create(Any::class.java, "put-kyc-answer")
                .microservice("kyc")
                .param(questionId, "question_id")
                .param(listOf(answerId), "answer_ids")
                .build()
                .ignoreElement()
    }
}
