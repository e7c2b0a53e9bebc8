/*
 * Dagger component at AppScope, built from CoreModule and ServicesModule, that exposes
 * CoreDependencies; create passes a CoreDependenciesHolder into the generated factory.
 */
package com.quavenor.core

import dagger.Component
import ge.ServicesModule
import le.CoreDependencies
import le.CoreDependenciesHolder

@AppScope
@Component(modules = [CoreModule::class, ServicesModule::class])
interface CoreComponent : CoreDependencies {

    @Component.Factory
    interface FactoryBuilder {
        fun build(deps: CoreDependenciesHolder): CoreComponent
    }

    companion object {
        fun create(deps: CoreDependenciesHolder): CoreComponent {
            return DaggerCoreComponent.factory().build(deps)
        }
    }
}
