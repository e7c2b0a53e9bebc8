package com.quavenor.kyc.questionnaire.substeps

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import com.quavenor.core.microservices.kyc.response.questionnaire.KycQuestionsItem
import com.quavenor.core.ui.fragment.IQFragment
import substepui.Binder

/**
 * Base of a questionnaire question's screen (a sub-step of the KYC questionnaire step): holds the
 * questionnaire id, the question and whether to show the expired panel in its arguments; the screen
 * hands its [Binder] over once its view is made, and it is bound to the sub-step's view model with
 * the answer given before (if any).
 */
abstract class BaseKycQuestionnaireSubStepFragment(@LayoutRes layoutId: Int) : IQFragment(layoutId) {

    private var binder: Binder? = null

    val questionnaireId: Int get() = requireArguments().getInt(ARG_QUESTIONNAIRE_ID)

    @Suppress("DEPRECATION")
    fun question(): KycQuestionsItem = requireArguments().getParcelable(ARG_QUESTION)!!

    private val showExpiredPanel: Boolean get() = requireArguments().getBoolean(ARG_SHOW_EXPIRED_PANEL)

    internal fun setBinder(binder: Binder) {
        this.binder = binder
        if (showExpiredPanel) binder.expiredStub.inflate()
        val question = question()
        binder.bind(KycQuestionnaireSubStepViewModel.get(this), question.answers.firstOrNull { it.id in question.answerIds })
    }

    override fun onDestroyView() {
        binder?.unbind(KycQuestionnaireSubStepViewModel.get(this))
        binder = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_QUESTIONNAIRE_ID = "ARG_QUESTIONNAIRE_ID"
        private const val ARG_QUESTION = "ARG_QUESTION"
        private const val ARG_SHOW_EXPIRED_PANEL = "ARG_SHOW_EXPIRED_PANEL"

        /** One screen per question of a questionnaire. */
        fun tag(questionnaireId: Int, question: KycQuestionsItem): String = "KycQuestionSubStep:$questionnaireId:${question.id}"

        fun createArguments(questionnaireId: Int, question: KycQuestionsItem, showExpiredPanel: Boolean): Bundle = bundleOf(
            ARG_QUESTIONNAIRE_ID to questionnaireId,
            ARG_QUESTION to question,
            ARG_SHOW_EXPIRED_PANEL to showExpiredPanel
        )
    }
}
