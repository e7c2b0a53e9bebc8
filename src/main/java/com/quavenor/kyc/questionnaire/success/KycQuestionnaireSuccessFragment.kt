/*
 * Shows the completion screen of the questionnaire's experience step. On view creation it reads
 * two view models obtained from this fragment, turns off the step's dialog and button, labels the
 * continue button, and sets the step title and subtitle. Tapping the button posts true to the
 * dialog of the questionnaire's selection view model, forces an empty emission and records an
 * analytics occurrence.
 */
package com.quavenor.kyc.questionnaire.success

import android.os.Bundle
import android.view.View
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.kyc.questionnaire.KycQuestionnaireSelectionViewModel
import com.quavenor.kyc.selection.KycSelectionViewModel
import cw.SuccessBinding
import ne.className
import unnamed.ClickAnimations
import unnamed.ClickListener

class KycQuestionnaireSuccessFragment : IQFragment(R.layout.fragment_kyc_questionnaire_success) {

    companion object {
        val TAG: String = KycQuestionnaireSuccessFragment::class.className()

        fun navEntry(): NavigatorEntry = NavigatorEntry.from(KycQuestionnaireSuccessFragment::class.java, null, TAG)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = SuccessBinding.bind(view)
        val stepViewModel = KycSelectionViewModel.get(this)
        val questionnaireViewModel = KycQuestionnaireSelectionViewModel.get(this)
        binding.questionnaireSuccessContinue.continueButton.setText(R.string.continue_1)
        // Posting false hides the step dialog while this screen is shown; the click handler later
        // posts true to a dialog on the questionnaire's selection view model.
        stepViewModel.dialogLive.postValue(false)
        stepViewModel.setButtonEnabled(false)
        binding.questionnaireSuccessContinue.kycButton.apply {
            ClickAnimations.apply(this, 0.5f, 0.95f)
            setOnClickListener(object : ClickListener(0) {
                override fun handleClick(v: View) {
                    val selectionViewModel = questionnaireViewModel.selectionViewModel
                    selectionViewModel.dialogLive.postValue(true)
                    selectionViewModel.emitEmpty(force = true)
                    questionnaireViewModel.analyticsTracker.analytics.trackOccurrence("ty-ui/pg-mobile/p-kyc_flow/o-background_experience/o-negative_target_market_pop_up/m-total_success/tr-click")
                }
            })
        }
        // The same string is both the step title and the argument formatted into the subtitle, so
        // both show identical step text.
        val stepTitle = getString(R.string.kyc_step_experience)
        stepViewModel.setTitle(stepTitle)
        binding.subtitle.text = getString(R.string.n1_step_has_been_successfully_completed, stepTitle)
    }

}
