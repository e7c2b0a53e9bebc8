/*
 * Keeps the onboarding screen's State current by folding two streams into it. Step updates from
 * the repository replace the step and its number, and UI events (from the use case or from
 * dispatchAction) set visibility. Both arrive as State-to-State functions, are merged and applied
 * in order by scan, starting from the default State. Each result is posted to the LiveData, and
 * only the latest is kept under backpressure. A duration tracker is restarted on every step and
 * stopped when the model is cleared.
 */
package com.quavenor.interface_onboarding.ui.onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import av.OnboardingRepository
import bv.OnboardingAction
import com.quavenor.interface_onboarding.data.repository.step.OnboardingState
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.general_onboarding.data.GeneralOnboardingTutorialsRepository
import com.quavenor.interface_onboarding.InterfaceOnboardingSource
import com.quavenor.interface_onboarding.data.repository.step.Step
import di.AppSchedulers
import viewmodel.BaseViewModel
import ev.UiEvent
import ev.UiEventUseCase
import analytics.DurationTracker
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureLatest
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import logging.Logger
import navigation.LifecycleTracker
import navigation.NavigationChannel
import zu.OnboardingAnalytics

class InterfaceOnboardingViewModel(
        private val source: InterfaceOnboardingSource,
        private val showHints: Boolean,
        private val generalOnboardingTutorialsRepository: GeneralOnboardingTutorialsRepository,
        private val analytics: OnboardingAnalytics,
        private val repository: OnboardingRepository,
        private val uiEventUseCase: UiEventUseCase,
        private val navigation: NavigationChannel<InterfaceOnboardingRouter>,
) : BaseViewModel(), LifecycleTracker {

    /**
     * Written in the step stream's doOnNext and read again in onCleared, which may run on another
     * thread.
     */
    @Volatile
    var durationTracker: DurationTracker? = null

    /**
     * Filled through postValue, so currentState can briefly lag the latest folded value.
     */
    val state = MutableLiveData<State>()
    /**
     * Carries the Close events that dispatchAction raises locally. They are moved to the main
     * thread before being merged with the use case's events.
     */
    private val events = PublishProcessor.create<UiEvent>()
    /**
     * Each callback pushed here runs on the main thread 300 ms after it is emitted.
     */
    private val actions = PublishProcessor.create<() -> Unit>()

    init {
        generalOnboardingTutorialsRepository.prepare()

        // Repository state
        val stepsStream = repository.observeSteps()
                .doOnNext { stepState ->
                    durationTracker?.stop()
                    // The previous step's tracker is stopped before the new one is assigned, so
                    // the timings of consecutive steps do not overlap.
                    durationTracker = analytics.trackStep(stepState)
                }
                .map(::onStateMutator)

        // Ui events mutations
        val eventStream = uiEventUseCase.observe()
                .mergeWith(events.observeOn(AppSchedulers.mainThread))
                .map(::onVisibleMutator)
                .distinctUntilChanged()

        // Total state
        addDisposable(
                FlowableOnBackpressureLatest(stepsStream.mergeWith(eventStream).scan(State()) { current, mutator -> mutator(current) })
                        // Save new state
                        .subscribe(state::postValue, ::onError)
        )

        // Delayed actions
        addDisposable(
                actions.observeOn(AppSchedulers.mainThread)
                        .delay(300L, TimeUnit.MILLISECONDS)
                        .subscribeBy(onNext = { it() })
        )
    }

    /**
     * Get current state.
     */
    fun currentState(): State = state.value ?: State()

    /**
     * selectedIndex is zero-based and numberStep is one-based, so index 0 gives numberStep 1. An
     * index outside steps throws inside map, which ends the fold with onError.
     */
    private fun onStateMutator(stepState: OnboardingState): (State) -> State = { current ->
        val (steps, selectedIndex) = stepState
        current.copy(step = steps[selectedIndex], numberStep = selectedIndex + 1)
    }

    /**
     * With showHints false, every event hides the hints. Otherwise, only Close hides them and any
     * other event shows them.
     */
    private fun onVisibleMutator(event: UiEvent): (State) -> State = { current ->
        current.copy(isVisible = showHints && event != UiEvent.Close)
    }

    private fun onError(throwable: Throwable) {
        Logger.e("Error during observing mutate step to state", throwable)
    }

    fun dispatchAction(action: OnboardingAction) {
        when (action) {
            // Skip only hides the hints and does not navigate.
            OnboardingAction.Skip -> events.onNext(UiEvent.Close)
            // Finish hides the hints and also posts the router's finish command. Dismiss posts its
            // command without hiding.
            OnboardingAction.Finish -> {
                events.onNext(UiEvent.Close)
                navigation.liveData.postValue(navigation.router.finish())
            }
            OnboardingAction.Dismiss -> navigation.liveData.postValue(navigation.router.dismiss())
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Ends the timing of the step that was on screen last.
        durationTracker?.stop()
    }

    override val navigationCommands: LiveData<(IQFragment) -> Unit>
        get() = navigation.liveData

    /**
     * The default step number 0 and the empty step remain until the repository emits its first
     * state.
     */
    data class State(
            val step: Step = Step.EMPTY,
            val numberStep: Int = 0,
            val isVisible: Boolean = true,
    )
}
