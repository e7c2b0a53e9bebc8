/*
 * Builds the intro component by hand, storing a factory provider on it that hands out a view-model
 * provider backed by one cached view-model factory.
 */
package com.quavenor.kyc.questionnaire.intro

import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import kycintro.IntroComponentImpl
import kycintro.IntroViewModelFactory
import kycintro.IntroViewModelFactoryProvider
import kycintro.IntroViewModelProvider

interface KycQuestionnaireIntroComponent {
    
    companion object {
        
        fun create(): KycQuestionnaireIntroComponent {
            // Wires the component by hand: factory -> wrapper -> provider -> cached provider
            val component = IntroComponentImpl()
            // DoubleCheck.provider wraps the factory's provider so it creates its instance on
            // first get and returns that same instance afterwards.
            val wrapper = DoubleCheck.provider(IntroViewModelFactory.InstanceHolder.INSTANCE)
            val viewModelProvider = IntroViewModelProvider(wrapper)
            // InstanceFactory.create rejects null and returns the same wrapped object on every
            // get.
            component.factoryProvider = InstanceFactory.create(IntroViewModelFactoryProvider(viewModelProvider))
            return component
        }
    }
}
