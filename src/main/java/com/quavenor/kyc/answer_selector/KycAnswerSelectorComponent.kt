package com.quavenor.kyc.answer_selector

import ae0.ViewModelHolder
import kycselector.KycAnswerSelectorComponentImpl
import kycselector.KycAnswerSelectorModule
import kycselector.KycAnswerSelectorPresenterFactory
import kycselector.KycAnswerSelectorStateFactory
import kycselector.KycAnswerSelectorViewModelFactory
import providers.ProviderWrapper

interface KycAnswerSelectorComponent {

    companion object {
        /**
         * Each call builds a new component. The presenter factory receives the ItemsFactory
         * instance wrapped in ProviderWrapper.
         */
        fun create(): KycAnswerSelectorComponent =
            KycAnswerSelectorComponentImpl().apply {
                answerSelectorViewModelFactory = ViewModelHolder.create(
                    KycAnswerSelectorViewModelFactory(
                        KycAnswerSelectorPresenterFactory(
                            ProviderWrapper(KycAnswerSelectorModule.ItemsFactory.instance)
                        )
                    )
                )
                answerSelectorStateFactory = ViewModelHolder.create(KycAnswerSelectorStateFactory())
            }
    }
}
