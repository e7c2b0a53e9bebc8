/*
 * Collects question-and-answer pairs, waits until pushes stop for a set period, then hands the
 * last pair to the warning use case on the UI thread, which shows a warning and saves the answer.
 * Both the save path and the error path post to the warning state of the shared
 * KycSelectionViewModel.
 */
package com.quavenor.kyc.questionnaire.substeps

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import le.AppContextFactory
import app.ApplicationProvider
import com.quavenor.core.LazyString
import com.quavenor.core.microservices.kyc.KycQuestionnaireRequests
import com.quavenor.core.microservices.kyc.response.questionnaire.KycAnswersItem
import com.quavenor.core.microservices.kyc.response.questionnaire.KycQuestionsItem
import com.quavenor.kyc.questionnaire.KycQuestionnaireSelectionViewModel
import com.quavenor.kyc.selection.KycSelectionViewModel
import di.AppSchedulers
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.subscribeBy
import kycstep.KycStepViewModel
import kycstep.SubStepTiming
import livedata.LiveEvent
import ne.BackPressedHelper

internal class KycQuestionnaireSubStepViewModel(
    val kycRequests: KycQuestionnaireRequests,
    val questionnaireSelection: KycQuestionnaireSelectionViewModel,
    model: KycSelectionViewModel,
    val schedulers: SubStepTiming
) : KycStepViewModel(model) {

    /**
     * Built from the same selection model that is passed to the base class, so both share its
     * warning state.
     */
    val warningUseCase = KycWarningUseCaseImpl(model, kycRequests)

    /**
     * A publish processor replays nothing, but the subscription in init exists from construction,
     * so every push is seen.
     */
    val answersProcessor: PublishProcessor<Pair<KycQuestionsItem, KycAnswersItem>> = PublishProcessor.create()

    val progress = LiveEvent<Int>()
    val loading = LiveEvent<Boolean>()

    init {
        // Debounce emits a pair only after the period passes with no newer push: answering A and
        // then B within the period submits only B.
        val submitAnswers = answersProcessor
            .debounce(schedulers.period(), schedulers.unit)
            .observeOn(AppSchedulers.ui)
        addDisposable(
            submitAnswers.subscribeBy(
                onError = { showErrorDialog() },
                onNext = { (question, answer) ->
                    warningUseCase.submitAnswer(question.id, answer.textKey, listOf(answer.id)) { questionnaireSelection.answerSaved() }
                }
            )
        )
    }

    fun showErrorDialog() {
        val selection = warningUseCase.selectionViewModel
        // Clears the warning text and marks the warning as hidden
        selection.warningText.postValue(LazyString.Empty)
        selection.isWarningHidden.postValue(true)
    }

    companion object {

        /**
         * The factory runs only when the fragment's store has no instance yet, and later calls
         * return the stored one; the cast holds because only this class is requested.
         */
        fun get(f: Fragment): KycQuestionnaireSubStepViewModel {
            val factory = object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val kycRequests = AppContextFactory
                        .create(ApplicationProvider.get(BackPressedHelper.requireContext(f)))
                        .provideKycRequests()
                    @Suppress("UNCHECKED_CAST")
                    return KycQuestionnaireSubStepViewModel(
                        kycRequests,
                        KycQuestionnaireSelectionViewModel.get(f),
                        KycSelectionViewModel.get(f),
                        SubStepTiming()
                    ) as T
                }
            }
            return ViewModelProvider(f.viewModelStore, factory)
                .get(KycQuestionnaireSubStepViewModel::class.java)
        }

    }
}
