package com.quavenor.core

import le.CoreDependencies
import le.CoreDependenciesHolder

/**
 * The core component as Dagger generates it for [CoreComponent]: its modules bind nothing of
 * their own, so each provision comes from the dependency set it is built from.
 */
class DaggerCoreComponent private constructor(
    holder: CoreDependenciesHolder
) : CoreComponent, CoreDependencies by holder.dependencies {

    private class Factory : CoreComponent.FactoryBuilder {
        override fun build(deps: CoreDependenciesHolder): CoreComponent = DaggerCoreComponent(deps)
    }

    companion object {
        @JvmStatic
        fun factory(): CoreComponent.FactoryBuilder = Factory()
    }
}
