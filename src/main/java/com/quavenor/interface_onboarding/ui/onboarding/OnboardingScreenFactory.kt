package com.quavenor.interface_onboarding.ui.onboarding

import tpslapi.TpslServices
import ev.UiEvent
import ev.UiEventUseCase
import io.reactivex.Flowable
import javax.inject.Provider
import popupdi.PopupComponent

/**
 * The trade room's events under the tour's hints. The tree's trade room reports none to the tour, so
 * the hints keep the visibility the tour's own actions give them.
 */
class OnboardingScreenFactory(
    private val assets: Provider<TpslServices>,
    private val popups: Provider<PopupComponent.PopupsDependencies>,
) : Provider<UiEventUseCase> {
    override fun get(): UiEventUseCase = object : UiEventUseCase {
        override fun observe(): Flowable<UiEvent> = Flowable.never()
    }
}
