/*
 * Builds the questionnaire container component, first calling `hasKyc` on the core dependencies.
 * The router starts at `QuestionnaireScreen.Initial`, and `DoubleCheck.provider` makes the view
 * model provider lazily create and then reuse a single instance. Each `create` call returns a new
 * component with its own router.
 */
package com.quavenor.kyc.questionnaire

import androidx.fragment.app.Fragment
import dagger.internal.DoubleCheck
import dependencies.coreDependencies
import extensions.requireApplication
import navigation.NavigationHolder
import questionnairedeps.hasKyc
import questionnairedi.KycQuestionnaireContainerComponentImpl
import questionnairedi.QuestionnaireRouter
import questionnairedi.QuestionnaireScreen
import questionnairedi.QuestionnaireViewModelProvider

interface KycQuestionnaireContainerComponent {
    companion object {
        fun create(fragment: Fragment): KycQuestionnaireContainerComponent {
            hasKyc(coreDependencies(requireApplication(fragment)))

            val component = KycQuestionnaireContainerComponentImpl()
            val router = QuestionnaireRouter(NavigationHolder(QuestionnaireScreen.Initial))
            component.viewModelProvider = DoubleCheck.provider(QuestionnaireViewModelProvider(router))
            return component
        }
    }
}
