/*
 * Dagger component for the portfolio module, built on CoreDependencies.
 */
package com.quavenor.portfolio

import dagger.Component
import l20.ComponentApi
import le.CoreDependencies

@Component(dependencies = [CoreDependencies::class], modules = [PortfolioModule::class])
interface PortfolioComponent : ComponentApi {
    companion object {
        /**
         * Uses the Dagger-generated builder, which needs coreDependencies before build().
         */
        fun create(
            coreDependencies: CoreDependencies
        ): PortfolioComponent = DaggerPortfolioComponent.builder()
            .coreDependencies(coreDependencies)
            .build()
    }
}
