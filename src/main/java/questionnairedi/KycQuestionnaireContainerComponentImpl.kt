package questionnairedi

import com.quavenor.core.microservices.kyc.KycQuestionnaireRequests
import com.quavenor.kyc.questionnaire.KycQuestionnaireContainerComponent
import viewmodel.BaseViewModel
import javax.inject.Provider

/** The questionnaire container's component as dagger would generate it: its view model's (cached) provider. */
class KycQuestionnaireContainerComponentImpl : KycQuestionnaireContainerComponent {
    lateinit var viewModelProvider: Provider<QuestionnaireViewModel>
}

/** Makes the container's view model over its [router]. */
class QuestionnaireViewModelProvider(private val router: QuestionnaireRouter) : Provider<QuestionnaireViewModel> {
    override fun get(): QuestionnaireViewModel = QuestionnaireViewModel(router)
}

/**
 * The questionnaire container's model: from [QuestionnaireScreen.Initial] it loads the questionnaire
 * and opens its first question not answered yet (the last one when all are).
 */
class QuestionnaireViewModel(val router: QuestionnaireRouter) : BaseViewModel(0) {

    fun load(requests: KycQuestionnaireRequests) {
        if (router.navigation.current != QuestionnaireScreen.Initial) return
        addDisposable(
            requests.getQuestionnaire()
                .subscribeOn(di.AppSchedulers.background)
                .subscribe({ questionnaire ->
                    val question = questionnaire.questions.firstOrNull { it.answerIds.isEmpty() } ?: questionnaire.questions.lastOrNull()
                    if (question != null) router.openQuestion(QuestionnaireScreen.Question(questionnaire.id, question))
                }, { android.util.Log.w("QuestionnaireViewModel", it) })
        )
    }

    /**
     * After an answer is saved: the next question not answered yet; with all answered, the risk warning
     * the questionnaire gives (or the end, when it gives none).
     */
    fun next(requests: KycQuestionnaireRequests) {
        addDisposable(
            requests.getQuestionnaire()
                .subscribeOn(di.AppSchedulers.background)
                .subscribe({ questionnaire ->
                    val question = questionnaire.questions.firstOrNull { it.answerIds.isEmpty() }
                    val warning = questionnaire.riskWarning
                    when {
                        question != null -> router.openQuestion(QuestionnaireScreen.Question(questionnaire.id, question))
                        warning != null -> router.openRiskWarning(QuestionnaireScreen.RiskWarning(warning))
                        else -> router.finish()
                    }
                }, { android.util.Log.w("QuestionnaireViewModel", it) })
        )
    }
}
