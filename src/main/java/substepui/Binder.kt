package substepui

import android.view.ViewStub
import com.quavenor.core.microservices.kyc.response.questionnaire.KycAnswersItem
import com.quavenor.kyc.questionnaire.substeps.KycQuestionnaireSubStepViewModel

/** Binds a questionnaire question's view to its sub-step view model ([question]: the answer given before, if any). */
internal interface Binder {
    /** Where the "answers expired" panel goes when the screen is asked to show it. */
    val expiredStub: ViewStub

    fun bind(viewModel: KycQuestionnaireSubStepViewModel, question: KycAnswersItem?)

    fun unbind(viewModel: KycQuestionnaireSubStepViewModel)
}
