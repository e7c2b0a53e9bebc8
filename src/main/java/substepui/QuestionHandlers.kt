package substepui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import com.quavenor.kyc.questionnaire.substeps.KycQuestionnaireSubStepViewModel
import databinding.FragmentKycQuestionSingleChoiceBinding

/** The questionnaire step's progress, as the sub-step reports it, goes to the flow. */
internal class ProgressChangeHandler(
    @Suppress("unused") private val binding: FragmentKycQuestionSingleChoiceBinding,
    private val viewModel: KycQuestionnaireSubStepViewModel,
    @Suppress("unused") private val id: Int
) : (Int) -> Unit {
    override fun invoke(progress: Int) = viewModel.selection.updateProgress(KycStepType.KYC_QUESTIONNAIRE, progress)
}

/** While the sub-step loads, its answers can't be picked. */
internal class LoadingChangeHandler(private val binding: FragmentKycQuestionSingleChoiceBinding) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        val rows = binding.kycSingleQuestionAnswers
        for (i in 0 until rows.childCount) rows.getChildAt(i).isEnabled = !loading
    }
}

/** The question's screen covers the flow's step list while it exists. */
internal class QuestionLifecycleObserver(private val viewModel: KycQuestionnaireSubStepViewModel) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) = viewModel.onScreenShown()

    override fun onDestroy(owner: LifecycleOwner) = viewModel.onScreenHidden()
}

/** An answer's warning belongs to the question's view: it hides when the view goes. */
internal class QuestionViewLifecycleObserver(private val viewModel: KycQuestionnaireSubStepViewModel) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) = viewModel.selection.isWarningHidden.postValue(true)
}
