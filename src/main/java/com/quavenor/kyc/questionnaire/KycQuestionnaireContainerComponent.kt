package com.quavenor.kyc.questionnaire

import androidx.fragment.app.Fragment
import dependencies.coreDependencies
import extensions.requireApplication
import inject.CachedProvider
import navigation.NavigationHolder
import questionnairedeps.hasKyc
import questionnairedi.KycQuestionnaireContainerComponentImpl
import questionnairedi.QuestionnaireRouter
import questionnairedi.QuestionnaireScreen
import questionnairedi.QuestionnaireViewModelProvider

interface KycQuestionnaireContainerComponent {
    companion object {
        /**
         * Checks KYC dependencies first, then builds a fresh component on every call.
         */
        fun create(fragment: Fragment): KycQuestionnaireContainerComponent {
            hasKyc(coreDependencies(requireApplication(fragment)))

            val component = KycQuestionnaireContainerComponentImpl()
            // Questionnaire navigation always starts at the Initial screen.
            val router = QuestionnaireRouter(NavigationHolder(QuestionnaireScreen.Initial))
            component.viewModelProvider = CachedProvider.of(QuestionnaireViewModelProvider(router))
            return component
        }
    }
}
