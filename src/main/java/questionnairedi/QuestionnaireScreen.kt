package questionnairedi

import com.quavenor.core.microservices.kyc.response.questionnaire.KycQuestionsItem

/** The screens of the KYC questionnaire's container. */
sealed class QuestionnaireScreen {
    /** Nothing shown yet: the questionnaire is loading. */
    object Initial : QuestionnaireScreen()

    /** One question of questionnaire [questionnaireId]. */
    data class Question(val questionnaireId: Int, val question: KycQuestionsItem) : QuestionnaireScreen()

    /** Every question answered: the risk warning the user signs to finish the step. */
    data class RiskWarning(val warning: com.quavenor.core.microservices.kyc.response.questionnaire.KycRiskWarning) : QuestionnaireScreen()

    /** The questionnaire step is done. */
    object Success : QuestionnaireScreen()
}
