/*
 * Builds the answer-selector dependency graph by hand. Each create() call fills a new
 * KycAnswerSelectorComponentImpl with ready-made factories for the view model and the state.
 */
package com.quavenor.kyc.answer_selector

import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import kycselector.KycAnswerSelectorComponentImpl
import kycselector.KycAnswerSelectorModule
import kycselector.KycAnswerSelectorPresenterFactory
import kycselector.KycAnswerSelectorStateFactory
import kycselector.KycAnswerSelectorViewModelFactory

interface KycAnswerSelectorComponent {

    companion object {
        /**
         * Each call builds a new component. The presenter factory receives the ItemsFactory
         * instance wrapped in DoubleCheck.provider.
         */
        fun create(): KycAnswerSelectorComponent =
            KycAnswerSelectorComponentImpl().apply {
                // DoubleCheck.provider caches the first value the ItemsFactory yields. So within
                // one component, the presenter factory always gets that same items instance.
                answerSelectorViewModelFactory = InstanceFactory.create(
                    KycAnswerSelectorViewModelFactory(
                        KycAnswerSelectorPresenterFactory(
                            DoubleCheck.provider(KycAnswerSelectorModule.ItemsFactory.instance)
                        )
                    )
                )
                // InstanceFactory wraps an object that is already built, so each component holds
                // exactly one KycAnswerSelectorStateFactory.
                answerSelectorStateFactory = InstanceFactory.create(KycAnswerSelectorStateFactory())
            }
    }
}
