/*
 * Builds the email-input component for a fragment by hand. Core dependencies are made from the
 * fragment's config dependencies and wrapped in CoreProvider for the presenter factory and in
 * CoreAccessor for the benefitItem field; both fields are set before the component is returned.
 */
package com.quavenor.emailconfirmation.input


import androidx.fragment.app.Fragment

import az.BenefitItem

import app.ApplicationProvider
import dagger.internal.InstanceFactory


import le.AppContextFactory

import ne.getConfigDependencies

import ro.DaggerEmailInputComponent
import ro.EmailInputPresenterFactory
import ro.EmailInputPresenterProvider

interface EmailInputComponent {

    companion object {

        fun create(
            fragment: Fragment,
        ): EmailInputComponent {
            val coreDependencies = AppContextFactory.create(
                dependencies = ApplicationProvider.from(fragment.getConfigDependencies())
            )
            val component = DaggerEmailInputComponent()
            val coreProvider = DaggerEmailInputComponent.CoreProvider(coreDependencies)
            // The presenter provider gets two BenefitItem instances over the same CoreProvider,
            // told apart only by the integers 1 and 2.
            val firstProvider = BenefitItem(coreProvider, 1)
            val secondProvider = BenefitItem(coreProvider, 2)
            val presenterProvider = EmailInputPresenterProvider(firstProvider, secondProvider)
            // The factory is wrapped in an InstanceFactory before it is handed to the fragment.
            component.presenterFactory = InstanceFactory.create(EmailInputPresenterFactory(presenterProvider))
            val coreAccessor = DaggerEmailInputComponent.CoreAccessor(coreDependencies)
            // This one is built over CoreAccessor instead of CoreProvider, though with the same
            // index 2 as secondProvider.
            component.benefitItem = BenefitItem(coreAccessor, 2)
            return component
        }
    }
}
