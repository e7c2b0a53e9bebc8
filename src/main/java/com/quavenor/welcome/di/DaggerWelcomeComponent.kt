/*
 * Collects the CoreDependencies that WelcomeComponentImpl needs and builds the component from
 * them; build throws IllegalStateException if coreDependencies was never called.
 */
package com.quavenor.welcome.di

import le.CoreDependencies
import welcomedi.WelcomeComponentImpl

/** Builder of [WelcomeComponent], written the way Dagger would generate it. */
class DaggerWelcomeComponent private constructor() {

    class Builder internal constructor() {
        private var coreDependencies: CoreDependencies? = null

        /**
         * A later call replaces the earlier value; returns the same builder for chaining.
         */
        fun coreDependencies(coreDependencies: CoreDependencies): Builder = apply {
            this.coreDependencies = coreDependencies
        }

        fun build(): WelcomeComponent =
            WelcomeComponentImpl(checkNotNull(coreDependencies) { "CoreDependencies must be set" })
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
