package ev

import io.reactivex.Flowable

/** What happens on the screen under the interface onboarding's hints. */
interface UiEvent {
    /** The hints are closed. */
    object Close : UiEvent
}

/** The screen events the interface onboarding follows. */
interface UiEventUseCase {
    fun observe(): Flowable<UiEvent>
}
