/*
 * Builds the Dagger component for the deletion-requested screen from the app's core dependencies
 * and a given deletion status, exposing only its view model.
 */
package com.quavenor.profile.account.delete.requested.di

import androidx.fragment.app.Fragment
import app.ApplicationProvider
import com.quavenor.profile.account.delete.requested.DeletionRequestedViewModel
import com.quavenor.profile.account.delete.data.DeletionProcessingRepository
import ne.BackPressedHelper
import le.AppContextFactory
import le.CoreDependencies
import dagger.Component

@DeletionRequestedScope
@Component(
        modules = [DeletionRequestedModule::class],
        dependencies = [CoreDependencies::class, DeletionRequestedComponent.Companion.DeletionStatusHolder::class]
)
interface DeletionRequestedComponent {

    fun viewModel(): DeletionRequestedViewModel

    companion object {
        /**
         * Each call builds a new component, so the status passed here stays fixed for that
         * component's lifetime.
         */
        fun get(fragment: Fragment, deletionStatus: DeletionProcessingRepository.Companion.DeletionStatus): DeletionRequestedComponent {
            val coreDependencies = AppContextFactory.getCoreDependencies(
                    ApplicationProvider.getProvider(BackPressedHelper.getContext(fragment))
            )
            val component = DaggerDeletionRequestedComponent.builder()
                    .coreDependencies(coreDependencies)
                    .deletionStatusHolder(DeletionStatusHolder(deletionStatus))
                    .build()

            return component
        }

        /**
         * Wraps the status so it can be a component dependency: Dagger treats the holder's
         * deletionState getter as a provision method, so the graph can inject the status.
         */
        class DeletionStatusHolder(val deletionState: DeletionProcessingRepository.Companion.DeletionStatus)
    }
}
