/*
 * Shows a warning built from a text key, then saves one answer for a step on the IO scheduler,
 * logging failures and calling back only on success.
 */
package com.quavenor.kyc.questionnaire.substeps

import android.util.Log
import com.quavenor.core.microservices.kyc.KycQuestionnaireRequests
import com.quavenor.kyc.selection.KycSelectionViewModel
import di.AppSchedulers
import io.reactivex.rxkotlin.subscribeBy
import unnamed.ClassNames
import viewmodel.BaseViewModel
import warning.WarningText

internal class KycWarningUseCaseImpl(
    val selectionViewModel: KycSelectionViewModel,
    val kycRequests: KycQuestionnaireRequests,
) : BaseViewModel(0) {

    fun submitAnswer(stepId: Int, textKey: String, answerIds: List<Int>, onSaved: () -> Unit = {}) {
        val selection = selectionViewModel
        // Shows the warning text and marks the warning as visible
        selection.warningText.postValue(WarningText(selection, textKey))
        selection.isWarningHidden.postValue(false)

        // Only the first id is saved; an empty list throws here, after the warning has already
        // been posted.
        val answerId = answerIds.first()
        addDisposable(
            kycRequests
                .saveAnswer(stepId, answerId)
                .subscribeOn(AppSchedulers.io)
                .subscribeBy(onError = { Log.w(TAG, it) }, onComplete = onSaved)
        )
    }

    companion object {
        val TAG: String = ClassNames.nameOf(KycWarningUseCaseImpl::class)
    }
}
