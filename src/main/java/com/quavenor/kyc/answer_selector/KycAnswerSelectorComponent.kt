package com.quavenor.kyc.answer_selector

import dagger.internal.InstanceFactory
import kycselector.KycAnswerSelectorComponentImpl
import kycselector.KycAnswerSelectorModule
import kycselector.KycAnswerSelectorPresenterFactory
import kycselector.KycAnswerSelectorStateFactory
import kycselector.KycAnswerSelectorViewModelFactory
import wrappers.ProviderWrapper

interface KycAnswerSelectorComponent {

    companion object {
        /**
         * Each call builds a new component. The presenter factory receives the ItemsFactory
         * instance wrapped in ProviderWrapper.
         */
        fun create(): KycAnswerSelectorComponent =
            KycAnswerSelectorComponentImpl().apply {
                answerSelectorViewModelFactory = InstanceFactory.create(
                    KycAnswerSelectorViewModelFactory(
                        KycAnswerSelectorPresenterFactory(
                            ProviderWrapper(KycAnswerSelectorModule.ItemsFactory.instance)
                        )
                    )
                )
                answerSelectorStateFactory = InstanceFactory.create(KycAnswerSelectorStateFactory())
            }
    }
}
