package com.quavenor.portfolio

import le.CoreDependencies

/**
 * What Dagger would generate for [PortfolioComponent] (written by hand: no annotation processing
 * in this build). [Builder.build] throws IllegalStateException when coreDependencies is not set.
 */
class DaggerPortfolioComponent private constructor(
    @Suppress("unused") private val coreDependencies: CoreDependencies
) : PortfolioComponent {

    class Builder internal constructor() {
        private var coreDependencies: CoreDependencies? = null

        fun coreDependencies(coreDependencies: CoreDependencies): Builder = apply {
            this.coreDependencies = coreDependencies
        }

        fun build(): PortfolioComponent = DaggerPortfolioComponent(
            checkNotNull(coreDependencies) { "${CoreDependencies::class.java.canonicalName} must be set" }
        )
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
