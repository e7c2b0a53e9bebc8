package com.quavenor.core.data.mediators

import navigation.NavigationChannel
import navigationmodule.NavigationModule
import javax.inject.Provider

/** Provides a screen's navigation channel from [module] over the navigator [navigator] gives (dagger's module factory). */
class NavigationModuleFactory<T>(private val module: NavigationModule, private val navigator: Provider<T>) : Provider<NavigationChannel<T>> {
    override fun get(): NavigationChannel<T> = module.navigation(navigator.get())
}
