/*
 * Drives the questionnaire's risk-warning screen. On construction it turns the warning's HTML text
 * into a Spanned for the view and reports questionnaire progress to the selection view model.
 * submitRiskWarning checks the typed signature against the warning's optional pattern and then
 * sends an agreement request off the UI thread. On success it finishes the questionnaire step and
 * then calls doneVerification on the questionnaire selection view model. Validation and request
 * failures are both posted to errorEvents.
 */
package com.quavenor.kyc.questionnaire.riskwarning

import android.text.Spanned
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import di.AppSchedulers
import resourceholder.ResourceHolder
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.kyc.response.questionnaire.KycRiskWarning
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.core.util.HtmlTagHandler
import com.quavenor.kyc.questionnaire.KycQuestionnaireSelectionViewModel
import com.quavenor.kyc.selection.KycSelectionViewModel
import connection.CancelErrorHandler
import livedata.LiveEvent
import progress.KycProgressItem
import viewmodel.BaseViewModel

class KycQuestionWarningViewModel(
    private val selectionViewModel: KycSelectionViewModel,
    private val questionnaireSelectionViewModel: KycQuestionnaireSelectionViewModel,
    private val warning: KycRiskWarning,
    private val stageName: String,
    private val screenName: String
) : BaseViewModel(0) {

    companion object {
        private val TAG = KycQuestionWarningViewModel::class.java.name

        /**
         * ViewModelProvider returns the instance already in the fragment's store if there is one,
         * so the warning and names given here only take effect on first creation.
         */
        fun get(fragment: Fragment, warning: KycRiskWarning, stageName: String, screenName: String): KycQuestionWarningViewModel {
            return ViewModelProvider(fragment.viewModelStore, WarningViewModelFactory(fragment, warning, stageName, screenName)).get(KycQuestionWarningViewModel::class.java)
        }

        private class WarningViewModelFactory(
            private val fragment: Fragment,
            private val warning: KycRiskWarning,
            private val stageName: String,
            private val screenName: String,
        ) : ViewModelProvider.Factory {

            /**
             * The factory ignores modelClass and always builds this view model, resolving both
             * selection view models from the same fragment.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return KycQuestionWarningViewModel(
                    KycSelectionViewModel.get(fragment),
                    KycQuestionnaireSelectionViewModel.get(fragment),
                    warning,
                    stageName,
                    screenName
                ) as T
            }
        }
    }

    private val resources = ResourceHolder()

    private val checkedState = IQBehaviorProcessor.create(false)
    private val loadingState = IQBehaviorProcessor.create(false)
    private val signatureState = IQBehaviorProcessor.create("")

    /**
     * Receives both the signature-format error and any failure from the request.
     */
    private val errorRelay = LiveEvent<Throwable>()
    val errorEvents: LiveData<Throwable> = errorRelay

    private val messageRelay = LiveEvent<String>()
    val messageEvents: LiveData<String> = messageRelay

    private val warningDetails = MutableLiveData(warning.details())

    private val textLiveData = MutableLiveData<Spanned>()
    val warningText: LiveData<Spanned> = textLiveData

    // An invalid pattern leaves the signature without validation
    private val validationRegex = try {
        // A null pattern also yields a null regex, so validation is skipped in that case too.
        warning.signaturePattern()?.toRegex()
    } catch (error: Throwable) {
        null
    }

    init {
        // A null or empty text posts nothing, so warningText keeps no value.
        warning.text()?.let { text ->
            if (text.isNotEmpty()) {
                // Flags 0 selects legacy parsing, and the null image getter means images get no
                // drawable. Tags the parser does not handle go to the configured HtmlTagHandler.
                val spanned = HtmlCompat.fromHtml(
                    text,
                    0,
                    null,
                    HtmlTagHandler().apply {
                        newLineIndentation = true
                        listIndentation = 1
                    }
                )

                // postValue delivers the value on the main thread later, so observers get it after
                // construction completes.
                textLiveData.postValue(spanned)
            }
        }

        // The reported progress is 100 minus the risk-disclosure deduction; for example, a
        // deduction of 5 reports 95.
        selectionViewModel.updateProgress(KycStepType.KYC_QUESTIONNAIRE, 100 - KycProgressItem.PROGRESS_RISK_DISCLOSURES_DEDUCTION)
    }

    fun submitRiskWarning(typedSignature: String?) {
        val regex = validationRegex
        // Regex.matches needs the whole string to match. A null signature is tested as the empty
        // string, so with a pattern such as [A-Z]+ both null and "ab" are rejected, and no request
        // is sent.
        if (regex != null && !regex.matches(typedSignature ?: "")) {
            errorRelay.postValue(IllegalArgumentException("Signature does not match the required format"))
            return
        }
        CoreServices.connection()
            .request("put-kyc-risk-warning", CancelErrorHandler.instance)
            .version("1.0")
            .param(true, "agree")
            .apply {
                // Without a regex, a null signature passes and the request carries only the agree
                // flag.
                if (typedSignature != null) {
                    param(typedSignature, "signature")
                }
            }
            .exec()
            .ignoreElement()
            .subscribeOn(AppSchedulers.background)
            .observeOn(AppSchedulers.ui)
            .subscribe({
                // doneVerification runs only through finishStep's callback, after the request has
                // completed. The inner subscription is registered with untilDestroy like the outer
                // one.
                selectionViewModel.finishStep(KycStepType.KYC_QUESTIONNAIRE) {
                    questionnaireSelectionViewModel.doneVerification()
                }.untilDestroy()
            }, { error ->
                errorRelay.postValue(error)
            })
            .untilDestroy()
    }
}
