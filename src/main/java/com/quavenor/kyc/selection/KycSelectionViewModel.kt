package com.quavenor.kyc.selection

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.data.repository.KycRepositoryApi
import com.quavenor.core.microservices.kyc.response.KycVerificationContext
import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import com.quavenor.kyc.navigator.KycNavigatorFragment
import le.AppContextFactory
import viewmodel.BaseViewModel
import ne.BackPressedHelper
import di.AppSchedulers
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

/**
 * The KYC flow's shared state, held by its [KycNavigatorFragment]: the user's steps in the flow's
 * verification context (only [stepTypes] when the flow was started at given steps).
 */
class KycSelectionViewModel(
    repository: KycRepositoryApi,
    context: KycVerificationContext?,
    stepTypes: List<KycStepType>?
) : BaseViewModel(0) {

    private val stepsData = MutableLiveData<List<KycCustomerStep>>()
    val steps: LiveData<List<KycCustomerStep>> get() = stepsData

    /** Whether the flow's step list (the step dialog) shows; a step's screen hides it while it is on top. */
    val dialogLive = MutableLiveData(true)

    /** A step's part finished (posted by the part's screen). */
    val completionEvent = livedata.LiveEvent<Unit>()

    /** The value a step's picker gave back (a DVS form's state, by code). */
    val selectedValue = livedata.LiveEvent<String>()

    /** The action the flow's footer offers for the screen on top (its latest). */
    val footerActions: io.reactivex.subjects.BehaviorSubject<unnamed.FooterAction> = io.reactivex.subjects.BehaviorSubject.create()

    /** A message for the user from the current step. */
    val messageEvent = livedata.LiveEvent<String>()

    /** Whether the current step is busy (saving). */
    val loading = MutableLiveData(false)

    private val titleData = MutableLiveData<CharSequence>()
    /** The title the current step's screen set. */
    val title: LiveData<CharSequence> get() = titleData

    private val buttonEnabledData = MutableLiveData(true)
    /** Whether the flow's shared Continue button is enabled. */
    val buttonEnabled: LiveData<Boolean> get() = buttonEnabledData

    private val emptySelectionData = MutableLiveData<Unit>()
    /** Emits when the current screen hands back with nothing selected (see [emitEmpty]). */
    val emptySelection: LiveData<Unit> get() = emptySelectionData

    private val progressData = MutableLiveData<Map<KycStepType, Int>>(emptyMap())
    /** Each step's progress (0–100) as its screens report it. */
    val progress: LiveData<Map<KycStepType, Int>> get() = progressData

    fun setTitle(title: CharSequence) = titleData.postValue(title)

    /** Sets [stepType]'s progress to [value] (0–100). */
    @Synchronized
    fun updateProgress(stepType: KycStepType, value: Int) {
        stepProgress = stepProgress + (stepType to value.coerceIn(0, 100))
        progressData.postValue(stepProgress)
    }

    private var stepProgress: Map<KycStepType, Int> = emptyMap()

    /** Finishes [stepType]: its progress goes to 100, then [onFinished] runs on the main thread. */
    fun finishStep(stepType: KycStepType, onFinished: () -> Unit): Disposable {
        updateProgress(stepType, 100)
        return Completable.fromAction(onFinished).subscribeOn(AppSchedulers.ui).subscribe({}, {})
    }

    /** The warning the flow shows under the current screen (an answer's warning), and whether it is hidden. */
    val warningText = MutableLiveData<com.quavenor.core.LazyString>(com.quavenor.core.LazyString.Empty)

    /** The flow's continue button: enabled ([buttonEnabled]'s holder) and its text (empty: the default). */
    val continueEnabled: MutableLiveData<Boolean> get() = buttonEnabledData
    val continueText = MutableLiveData<com.quavenor.core.LazyString>(com.quavenor.core.LazyString.Empty)
    val isWarningHidden = MutableLiveData(true)

    fun setButtonEnabled(enabled: Boolean) = buttonEnabledData.postValue(enabled)

    private val currentStepData = MutableLiveData<KycCustomerStep>()
    /** The step whose screen is open. */
    val currentStep: LiveData<KycCustomerStep> get() = currentStepData

    /** Makes [step] the open one; with [hidesDialog] the step list hides while it is (a full-screen step). */
    fun setCurrentStep(step: KycCustomerStep, hidesDialog: Boolean) {
        currentStepData.postValue(step)
        if (hidesDialog) dialogLive.postValue(false)
    }

    /** The profile's parts in [status]; the PROFILE step's progress follows the share of them passed. */
    fun observeProfile(status: com.quavenor.kyc.profile.KycProfileStatus): io.reactivex.Flowable<List<com.quavenor.kyc.profile.steps.ProfileStep>> =
        io.reactivex.Flowable.just(status.profileSteps).doOnNext { parts ->
            val passed = parts.count { it.step.stepState == com.quavenor.core.microservices.kyc.response.step.KycStepState.PASSED }
            if (parts.isNotEmpty()) updateProgress(KycStepType.PROFILE, passed * 100 / parts.size)
        }

    /** Hands back to the flow with an empty selection; [force] emits even when the last emission was empty too. */
    fun emitEmpty(force: Boolean) {
        if (force || emptySelectionData.value == null) emptySelectionData.postValue(Unit)
    }

    init {
        disposeOnCleared(
            repository.observeCustomerSteps(context).subscribeBy(
                onError = { stepsData.postValue(emptyList()) },
                onNext = { all -> stepsData.postValue(all.filter { stepTypes == null || it.stepType in stepTypes }) }
            )
        )
    }

    companion object {
        /** The app's KYC repository, as the flow [fragment] is in reaches it. */
        @JvmStatic
        fun repository(fragment: Fragment): KycRepositoryApi =
            AppContextFactory.create(BackPressedHelper.of(fragment)).kycRepository()

        /** The model of the KYC flow [fragment] sits in (or [fragment] hosts). */
        @JvmStatic
        operator fun get(fragment: Fragment): KycSelectionViewModel {
            val navigator = KycNavigatorFragment.find(fragment)
            val factory = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = KycSelectionViewModel(
                    AppContextFactory.create(BackPressedHelper.of(navigator)).kycRepository(),
                    navigator.verificationContext,
                    navigator.stepTypes
                ) as T
            }
            return ViewModelProvider(navigator, factory)[KycSelectionViewModel::class.java]
        }
    }
}
