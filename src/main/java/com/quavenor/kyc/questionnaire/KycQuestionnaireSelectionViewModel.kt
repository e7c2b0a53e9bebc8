package com.quavenor.kyc.questionnaire

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.CoreServices
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.kyc.navigator.KycNavigatorFragment
import com.quavenor.kyc.selection.KycSelectionViewModel

/**
 * The KYC questionnaire's shared state, held by the flow's [KycNavigatorFragment] next to its
 * [KycSelectionViewModel]: the flow's selection model and the questionnaire's analytics.
 */
class KycQuestionnaireSelectionViewModel(
    val selectionViewModel: KycSelectionViewModel,
    val analyticsTracker: AnalyticsTracker
) : ViewModel() {

    private val verificationDoneData = livedata.LiveEvent<Unit>()
    /** Emits once the questionnaire's last part (the risk warning) is accepted and its step finished. */
    val verificationDone: androidx.lifecycle.LiveData<Unit> get() = verificationDoneData

    /** The questionnaire step is done: tells the questionnaire's screens to move on. */
    fun doneVerification() = verificationDoneData.postValue(Unit)

    private val answerSavedData = livedata.LiveEvent<Unit>()
    /** Emits as each answer is saved on the server. */
    val answerSaved: androidx.lifecycle.LiveData<Unit> get() = answerSavedData

    fun answerSaved() = answerSavedData.postValue(Unit)

    /** Where the questionnaire's screens report their events. */
    class AnalyticsTracker(val analytics: IQAnalytics)

    companion object {
        /** The questionnaire model of the KYC flow [fragment] sits in. */
        @JvmStatic
        fun get(fragment: Fragment): KycQuestionnaireSelectionViewModel {
            val navigator = KycNavigatorFragment.find(fragment)
            val selection = KycSelectionViewModel.get(fragment)
            val factory = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    KycQuestionnaireSelectionViewModel(selection, AnalyticsTracker(CoreServices.analytics())) as T
            }
            return ViewModelProvider(navigator, factory)[KycQuestionnaireSelectionViewModel::class.java]
        }
    }
}
