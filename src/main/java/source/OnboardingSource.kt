package source

import av.OnboardingRepository
import com.quavenor.interface_onboarding.data.repository.InterfaceOnboardingRepositoryImplObserveSteps1
import com.quavenor.interface_onboarding.data.repository.InterfaceOnboardingRepositoryImplUpdateStream1
import com.quavenor.interface_onboarding.data.repository.OnboardingEvent
import com.quavenor.interface_onboarding.data.repository.step.OnboardingState
import com.quavenor.interface_onboarding.data.repository.step.Step
import le.CoreDependencies
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import javax.inject.Provider
import steps.StepAction

/**
 * The interface tour's progress: the steps the provider builds, starting at the first; each step but
 * the last moves on to the next one through its main action (and a tap on its anchor).
 */
class OnboardingSource(
    private val core: Provider<CoreDependencies>,
    private val steps: Provider<List<Step>>,
) : OnboardingRepository {
    private val events = PublishProcessor.create<OnboardingEvent.Action>()
    private val next = StepAction { events.onNext(OnboardingEvent.Action.Next) }

    override fun observeSteps(): Flowable<OnboardingState> {
        val listStep = steps.get().map { if (it.isFinal) it else it.copy(mainAction = next, anchorAction = next) }
        return events.map(InterfaceOnboardingRepositoryImplUpdateStream1)
            .scan(OnboardingState(listStep), InterfaceOnboardingRepositoryImplObserveSteps1)
    }
}
