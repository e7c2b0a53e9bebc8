/*
 * Declares the instrument panel's dependency contract on top of the factory, use-case and
 * view-model host interfaces. A companion looks the contract up from any Context, or from the
 * current composition's LocalContext.
 */
package com.quavenor.instrument.di

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.ApplicationProvider
import com.quavenor.instrument.delegates.DelegateHost
import com.quavenor.instrument.fragment.InstrumentFragmentProvider
import component.ComponentFactory
import component.ComponentResolver
import panel.InstrumentViewModels
import panel.UseCaseProvider
import panel.ViewModelsHost

interface InstrumentPanelComponent : ComponentFactory, UseCaseProvider, ViewModelsHost {

    fun getInstrumentViewModels(): InstrumentViewModels

    fun getInstrumentFragment(): InstrumentFragmentProvider

    fun getInstrumentDelegate(): DelegateHost

    companion object {
        internal fun get(ctx: Context): InstrumentPanelComponent {
            // Whatever the resolver returns for the application's component is cast unchecked, so
            // a component that does not implement this interface throws ClassCastException here.
            return ComponentResolver.resolve(ApplicationProvider.getComponent(ctx)) as InstrumentPanelComponent
        }

        val viewModels: InstrumentViewModels
            @Composable
            get() = get(requireNotNull(LocalContext.current)).getInstrumentViewModels()
    }
}
