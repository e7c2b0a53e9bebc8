/*
 * Defines the menu-scoped Dagger component, built from four application-level dependency sets and
 * exposing the menu screen's subcomponent.
 */
package com.quavenor.menu.di

import android.content.Context
import dagger.Component
import app.ApplicationProvider
import iv.FeatureDependencies
import iv.FeatureDependenciesProvider
import le.AppContextFactory
import le.CoreDependencies
import oa.ServiceDependencies
import oa.ServiceDependenciesProvider
import rv.ScreenDependencies
import rv.ScreenDependenciesProvider
import wy.MenuScreenComponent

@MenuScope
@Component(
    dependencies = [
        CoreDependencies::class,
        FeatureDependencies::class,
        ServiceDependencies::class,
        ScreenDependencies::class
    ]
)
abstract class MenuComponent {

    abstract fun component(): MenuScreenComponent

    companion object {

        /**
         * Builds a fresh component on every call. All four dependency sets are looked up from the
         * one core object found through the context.
         */
        fun get(ctx: Context): MenuComponent {
            val core = ApplicationProvider.get(ctx)
            // Each dependency must be set before build(), because Dagger's generated builder
            // rejects a missing component dependency.
            return DaggerMenuComponent
                .builder()
                .coreDependencies(AppContextFactory.get(core))
                .featureDependencies(FeatureDependenciesProvider.get(core))
                .serviceDependencies(ServiceDependenciesProvider.get(core))
                .screenDependencies(ScreenDependenciesProvider.get(core))
                .build()
        }
    }
}
