/*
 * Builds the failed-bonus component from a fragment: it resolves the app component, takes the
 * deposit dependency set, and gives FailedBonusComponentImpl one view-model factory fed by
 * providers for the apply use case and the analytics. Neither provider is wrapped in DoubleCheck,
 * so this method adds no caching on top of what the providers themselves do.
 */
package com.quavenor.deposit.dark.bonus.failed.di

import androidx.fragment.app.Fragment
import appcore.applicationProvider
import com.quavenor.deposit.dark.bonus.failed.FailedBonusViewModelFactory
import coredeps.coreDependenciesOf
import coreext.backPressedHolder
import dagger.internal.InstanceFactory
import depositdeps.depositDependenciesOf
import failedbonusdi.FailedBonusComponentImpl
import failedbonusdi.FailedBonusViewModelAssistedFactory

interface FailedBonusComponent {

    companion object {
        fun create(fragment: Fragment): FailedBonusComponent {
            val appComponent = applicationProvider(backPressedHolder(fragment))
            coreDependenciesOf(appComponent)
            val depositDependencies = depositDependenciesOf(appComponent)
            // Builds the component and wires its providers by hand
            val component = FailedBonusComponentImpl()
            val applyUseCaseProvider = FailedBonusComponentImpl.ApplyUseCaseProvider(depositDependencies)
            val analyticsProvider = FailedBonusComponentImpl.AnalyticsProvider(depositDependencies)
            val viewModelFactory = FailedBonusViewModelFactory(applyUseCaseProvider, analyticsProvider)
            // InstanceFactory makes the component return this one assisted factory every time it
            // is asked.
            component.viewModelFactory = InstanceFactory.create(FailedBonusViewModelAssistedFactory(viewModelFactory))
            return component
        }
    }
}
