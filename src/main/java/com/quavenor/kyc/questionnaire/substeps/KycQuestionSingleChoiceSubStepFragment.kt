/*
 * Shows one single-choice questionnaire question. onViewCreated binds the layout, sets the title
 * and hands an AnswerBinder to the base fragment. When bind is called with a sub-step view model,
 * the binder adds a fragment-lifecycle observer once, rebuilds one clickable row per answer, and
 * observes the model's progress, loading state and view lifecycle. unbind does nothing.
 */
package com.quavenor.kyc.questionnaire.substeps

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.lifecycle.Observer
import com.quavenor.R
import com.quavenor.core.microservices.kyc.response.questionnaire.KycAnswersItem
import com.quavenor.core.microservices.kyc.response.questionnaire.KycQuestionsItem
import com.quavenor.core.ui.navigation.NavigatorEntry
import databinding.FragmentKycQuestionSingleChoiceBinding
import databinding.ItemKycAnswerSingleBinding
import substepui.AnswerClickListener
import substepui.Binder
import substepui.LoadingChangeHandler
import substepui.ProgressChangeHandler
import substepui.QuestionLifecycleObserver
import substepui.QuestionViewLifecycleObserver

class KycQuestionSingleChoiceSubStepFragment : BaseKycQuestionnaireSubStepFragment(R.layout.fragment_kyc_question_single_choice) {

    /**
     * This flag lives on the fragment, not its view, so it survives view recreation and stops
     * QuestionLifecycleObserver from being added to the fragment lifecycle more than once.
     */
    private var questionObserverAdded = false

    companion object {

        /**
         * The entry carries arguments built from the same id, question and expired flag that the
         * base fragment reads back, tagged with tag(questionnaireId, kycQuestionsItem).
         */
        fun navigationEntry(questionnaireId: Int, kycQuestionsItem: KycQuestionsItem, showExpiredPanel: Boolean): NavigatorEntry {
            val tag = tag(questionnaireId, kycQuestionsItem)
            return NavigatorEntry.from(
                KycQuestionSingleChoiceSubStepFragment::class.java,
                createArguments(questionnaireId, kycQuestionsItem, showExpiredPanel),
                tag
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        FragmentKycQuestionSingleChoiceBinding.bind(view).apply {
            setBinder(AnswerBinder(this, this@KycQuestionSingleChoiceSubStepFragment))

            kycSingleQuestionTitle.text = question().title()
        }
    }

    private class AnswerBinder(
        private val binding: FragmentKycQuestionSingleChoiceBinding,
        private val fragment: KycQuestionSingleChoiceSubStepFragment
    ) : Binder {

        override val expiredStub: ViewStub = binding.kycSingleQuestionExpired

        override fun bind(viewModel: KycQuestionnaireSubStepViewModel, question: KycAnswersItem?) {
            // Unlike the view-scoped observers below, this observer spans the whole fragment
            // lifetime, hence the one-time guard.
            if (!fragment.questionObserverAdded) {
                fragment.questionObserverAdded = true
                fragment.lifecycle.addObserver(QuestionLifecycleObserver(viewModel))
            }

            val container = binding.kycSingleQuestionAnswers
            // Rows are cleared first so that a repeated bind replaces the answers instead of
            // appending duplicates.
            container.removeAllViews()

            // One selectable text row per answer, tagged with its item
            fragment.question().answers().forEachIndexed { index, answer ->
                val answerViewBinding = ItemKycAnswerSingleBinding.inflate(fragment.layoutInflater, container, true)
                val answerView = answerViewBinding.root
                answerView.tag = answer
                answerView.text = answer.text()

                // The index passed to the listener is the answer's position in
                // question().answers(), matching the row order in the container.
                answerView.setOnClickListener(AnswerClickListener(binding, fragment, answerView, viewModel, answer, index))
            }

            // These observers are bound to viewLifecycleOwner, so they stop receiving updates once
            // the view is destroyed.
            viewModel.progress.observe(fragment.viewLifecycleOwner, Observer(ProgressChangeHandler(binding, viewModel, 0)))

            viewModel.loading.observe(fragment.viewLifecycleOwner, Observer(LoadingChangeHandler(binding)))

            // This observer follows the view lifecycle rather than the fragment's, and it is added
            // on each bind call.
            fragment.viewLifecycleOwner.lifecycle.addObserver(QuestionViewLifecycleObserver(viewModel))
        }

        override fun unbind(viewModel: KycQuestionnaireSubStepViewModel) {
            /* no-op */
        }
    }
}
