/*
 * Dagger component that supplies a view model provider for the disable-delegate screen, built from
 * two provider dependencies. Each call to create builds a new component whose instruments and
 * Islamic API providers are both created from the context's applicationProvider().
 */
package com.quavenor.instrument.islamic

import android.content.Context
import appcore.applicationProvider
import dagger.Component
import instrumentsapi.InstrumentsProvider
import instrumentsapi.createInstrumentsProvider
import islamicapi.IslamicApiProvider
import islamicapi.createIslamicApiProvider
import viewmodels.Provider

@Component(dependencies = [InstrumentsProvider::class, IslamicApiProvider::class])
interface IslamicComponent {

    fun getViewModel(): Provider<IslamicDisableDelegateViewModel>

    companion object {
        fun create(context: Context): IslamicComponent = DaggerIslamicComponent.builder()
            .islamicApiProvider(createIslamicApiProvider(context.applicationProvider()))
            .instrumentsProvider(createInstrumentsProvider(context.applicationProvider()))
            .build()
    }
}
