/*
 * Collects a builder's inputs and builds the details component. Each setter stores one value and
 * returns the same builder, so calls can be chained in any order. build then checks that every
 * value is set and creates CurrencyConversionDetailsComponentImpl from the screen's params and
 * positionId.
 */
package com.quavenor.portfolio.currency_conversion

import unnamed.CurrencyConversionDetailsComponentImpl

/**
 * Builder of [CurrencyConversionDetailsComponent], written the way Dagger would generate it. The
 * application-level dependencies are taken as given; the screen's graph is in
 * [CurrencyConversionDetailsComponentImpl].
 */
class DaggerCurrencyConversionDetailsComponent private constructor() {
    class Builder internal constructor() {
        /**
         * These values stay null until their setters run, and build rejects any that are still
         * null.
         */
        private var dependencies: Any? = null
        private var params: CurrencyConversionDetailParams? = null
        private var assetDependencies: Any? = null
        private var dataDependencies: Any? = null
        private var positionId: String? = null

        fun dependencies(dependencies: Any?): Builder = apply { this.dependencies = dependencies }
        fun params(params: CurrencyConversionDetailParams): Builder = apply { this.params = params }
        fun assetDependencies(dependencies: Any?): Builder = apply { this.assetDependencies = dependencies }
        fun dataDepsDependencies(dependencies: Any?): Builder = apply { this.dataDependencies = dependencies }
        fun positionId(positionId: String): Builder = apply { this.positionId = positionId }

        /**
         * A missing value fails with IllegalStateException naming it. The checks run in this
         * order: dependencies, assetDependencies, dataDepsDependencies, params, positionId. Only
         * the first missing value is reported.
         */
        fun build(): CurrencyConversionDetailsComponent {
            checkNotNull(dependencies) { "dependencies must be set" }
            checkNotNull(assetDependencies) { "assetDependencies must be set" }
            checkNotNull(dataDependencies) { "dataDepsDependencies must be set" }
            return CurrencyConversionDetailsComponentImpl(
                checkNotNull(params) { "params must be set" },
                checkNotNull(positionId) { "positionId must be set" }
            )
        }
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
