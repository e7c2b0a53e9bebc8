/*
 * Builders for the two low-balance components, in the shape of Dagger's generated ones. Each has a
 * static builder(), setters that return the builder, and build(). build() checks that the required
 * dependency sets were given, then returns an anonymous component. The sets are only checked for
 * presence and are not kept by the built component.
 */
package com.quavenor.low_balance.di

import le.CoreDependencies
import lowbalancedeps.LowBalanceAppDependencies

/** Builder of [LowBalanceAppComponent], written the way Dagger would generate it. */
class DaggerLowBalanceAppComponent private constructor() {

    class Builder internal constructor() {
        private var coreDependencies: CoreDependencies? = null

        fun coreDependencies(dependencies: CoreDependencies) = apply { coreDependencies = dependencies }

        fun build(): LowBalanceAppComponent {
            // Throws IllegalStateException with this message when coreDependencies was never set.
            checkNotNull(coreDependencies) { "CoreDependencies must be set" }
            return object : LowBalanceAppComponent {}
        }
    }

    companion object {
        /**
         * Each call returns a new, empty Builder.
         */
        @JvmStatic fun builder(): Builder = Builder()
    }
}

/** Builder of [LowBalanceComponent], written the way Dagger would generate it. */
internal class DaggerLowBalanceComponent private constructor() {

    class Builder internal constructor() {
        private var coreDependencies: CoreDependencies? = null
        private var lowBalanceAppDependencies: LowBalanceAppDependencies? = null

        fun coreDependencies(dependencies: CoreDependencies) = apply { coreDependencies = dependencies }

        fun lowBalanceAppDependencies(dependencies: LowBalanceAppDependencies) =
            apply { lowBalanceAppDependencies = dependencies }

        internal fun build(): LowBalanceComponent {
            checkNotNull(coreDependencies) { "CoreDependencies must be set" }
            // Both sets are required. The checks run in order, so the first missing one names
            // itself in the error.
            checkNotNull(lowBalanceAppDependencies) { "LowBalanceAppDependencies must be set" }
            return object : LowBalanceComponent {}
        }
    }

    companion object {
        @JvmStatic fun builder(): Builder = Builder()
    }
}
