/*
 * Declares the Dagger component for the welcome module. It takes core dependencies from
 * AppContextFactory and binds LocalCurrencyUseCase to its injectable Impl.
 */
package com.quavenor.welcome.di

import android.content.Context
import com.quavenor.welcome.currency.LocalCurrencyUseCase
import dagger.Component
import dagger.Module
import e8.requireApplication
import le.AppContextFactory
import le.CoreDependencies

/**
 * Dagger component of the welcome module.
 *
 * @see DaggerWelcomeComponent
 */
@Component(
    dependencies = [CoreDependencies::class],
    modules = [
        WelcomeComponent.Binds::class
    ]
)
interface WelcomeComponent {
    companion object {
        /**
         * Each call builds a new component, so separate callers do not share its instances.
         */
        fun create(ctx: Context) = DaggerWelcomeComponent.builder()
            //core
            .coreDependencies(AppContextFactory.create(ctx.requireApplication()))
            .build()
    }
    @Module
    interface Binds {
        @dagger.Binds
        fun localCurrencyUseCase(impl: LocalCurrencyUseCase.Impl): LocalCurrencyUseCase
    }
}
