package substepui

import android.view.View
import com.quavenor.core.microservices.kyc.response.questionnaire.KycAnswersItem
import com.quavenor.kyc.questionnaire.substeps.KycQuestionSingleChoiceSubStepFragment
import com.quavenor.kyc.questionnaire.substeps.KycQuestionnaireSubStepViewModel
import databinding.FragmentKycQuestionSingleChoiceBinding

/** A pick of one answer row ([index] in the list): it alone shows selected, and the pick goes to the view model. */
internal class AnswerClickListener(
    private val binding: FragmentKycQuestionSingleChoiceBinding,
    private val fragment: KycQuestionSingleChoiceSubStepFragment,
    private val answerView: View,
    private val viewModel: KycQuestionnaireSubStepViewModel,
    private val answer: KycAnswersItem,
    @Suppress("unused") private val index: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        val rows = binding.kycSingleQuestionAnswers
        for (i in 0 until rows.childCount) rows.getChildAt(i).isSelected = rows.getChildAt(i) === answerView
        viewModel.answersProcessor.onNext(fragment.question() to answer)
    }
}
