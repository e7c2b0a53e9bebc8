/*
 * Builds an IslamicComponent from the application's dependencies by putting a repository factory
 * into a new IslamicComponentBuilder. Each call to get makes a new component.
 */
package com.quavenor.islamic.v3.di

import android.content.Context
import com.quavenor.islamic.v3.data.IslamicRepositoryFactory
import app.ApplicationProvider
import dagger.internal.DoubleCheck
import le.AppContextFactory
import rv.IslamicComponentBuilder

interface IslamicComponent {

    fun islamicRepository(): com.quavenor.islamic.v3.data.IslamicRepository

    companion object {

        fun get(ctx: Context): IslamicComponent {
            val dependencies = AppContextFactory.dependencies(ApplicationProvider.requireApplication(ctx))

            val component = IslamicComponentBuilder()
            val module = IslamicComponentBuilder.Module(dependencies)
            // DoubleCheck.provider memoizes the factory, so one component hands out a single
            // repository instance.
            component.repositoryFactory = DoubleCheck.provider(IslamicRepositoryFactory(module, 0))
            return component
        }

    }
}
