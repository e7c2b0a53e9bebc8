package av

import com.quavenor.interface_onboarding.data.repository.step.OnboardingState
import io.reactivex.Flowable

/** The interface onboarding's progress as it changes: its steps and the one shown. */
interface OnboardingRepository {
    fun observeSteps(): Flowable<OnboardingState>
}
