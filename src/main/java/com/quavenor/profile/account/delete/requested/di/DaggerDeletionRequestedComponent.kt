/*
 * Builds the deletion-requested screen's graph by hand. The Builder collects CoreDependencies and
 * a DeletionStatusHolder, and build() rejects a builder missing either one. Each component then
 * hands out a single view model, created from DeletionRequestedModule on the first viewModel()
 * call.
 */
package com.quavenor.profile.account.delete.requested.di

import com.quavenor.profile.account.delete.requested.DeletionRequestedViewModel
import le.CoreDependencies

/** [DeletionRequestedComponent] as Dagger would generate it (written by hand: no kapt here). */
class DaggerDeletionRequestedComponent private constructor(
    private val coreDependencies: CoreDependencies,
    @Suppress("unused") private val deletionStatusHolder: DeletionRequestedComponent.Companion.DeletionStatusHolder,
) : DeletionRequestedComponent {

    /**
     * lazy gives one view model per component instance, matching the DeletionRequestedScope on the
     * module's provider; later calls return the same object.
     */
    private val viewModel by lazy { DeletionRequestedModule.viewModel(coreDependencies) }

    override fun viewModel(): DeletionRequestedViewModel = viewModel

    class Builder {
        private var coreDependencies: CoreDependencies? = null
        private var deletionStatusHolder: DeletionRequestedComponent.Companion.DeletionStatusHolder? = null

        fun coreDependencies(value: CoreDependencies) = apply { coreDependencies = value }

        fun deletionStatusHolder(value: DeletionRequestedComponent.Companion.DeletionStatusHolder) =
            apply { deletionStatusHolder = value }

        /**
         * checkNotNull throws IllegalStateException with the given message when a setter was
         * skipped, so an incomplete builder fails here rather than later.
         */
        fun build(): DeletionRequestedComponent = DaggerDeletionRequestedComponent(
            checkNotNull(coreDependencies) { "CoreDependencies must be set" },
            checkNotNull(deletionStatusHolder) { "DeletionStatusHolder must be set" },
        )
    }

    companion object {
        @JvmStatic fun builder() = Builder()
    }
}
