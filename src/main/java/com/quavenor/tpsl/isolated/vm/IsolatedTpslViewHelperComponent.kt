/*
 * Builds the component for the screen that hosts the editor by hand, from the core, feature and
 * TPSL providers obtained through the application context. Each API is wrapped in a getter object;
 * three core-API getters feed TpslUseCaseFactory. That factory and the other getters go into
 * TpslApplyingUseCaseImplFactory. The component is returned only after its useCaseProvider has
 * been assigned.
 */
package com.quavenor.tpsl.isolated.vm

import android.content.Context
import app.ApplicationProvider
import coreapi.CoreApiProvider
import featureapi.FeatureApiProvider
import tpslapi.TpslComponentProvider
import tpslapi.TpslDependenciesProvider
import tpslfactory.TpslUseCaseFactory

interface IsolatedTpslViewHelperComponent {

    /** Makes [IsolatedTpslViewHelperViewModel] (a screen hosting the editor uses it as its default factory). */
    val viewModelFactory: androidx.lifecycle.ViewModelProvider.Factory

    companion object {
        fun create(context: Context): IsolatedTpslViewHelperComponent {
            val coreApi = CoreApiProvider.get(context)
            val featureApi = FeatureApiProvider.get(ApplicationProvider.get(context))
            // The value this call returns is not kept; only the call itself is made here.
            TpslComponentProvider.get(ApplicationProvider.get(context))
            val tpslDependencies = TpslDependenciesProvider.get(ApplicationProvider.get(context))
            // The component starts with no dependencies, and useCaseProvider is assigned below
            // before it is returned.
            val component = IsolatedTpslViewHelperComponentImpl()
            val tpslDependenciesGetter = IsolatedTpslViewHelperComponentImpl.TpslDependenciesGetter(tpslDependencies)
            val coreApiGetter = IsolatedTpslViewHelperComponentImpl.CoreApiGetter(coreApi)
            val sourceGetter = IsolatedTpslViewHelperComponentImpl.CoreApiSourceGetter(coreApi)
            val formatGetter = IsolatedTpslViewHelperComponentImpl.CoreApiFormatGetter(coreApi)
            val configGetter = IsolatedTpslViewHelperComponentImpl.CoreApiConfigGetter(coreApi)
            val useCaseFactory = TpslUseCaseFactory(sourceGetter, formatGetter, configGetter)
            val featureApiGetter = IsolatedTpslViewHelperComponentImpl.FeatureApiGetter(featureApi)
            val applyingFactory = TpslApplyingUseCaseImplFactory(
                tpslDependenciesGetter,
                coreApiGetter,
                useCaseFactory,
                featureApiGetter,
            )
            // The applying factory is wrapped with index 0 and becomes the component's only
            // assigned dependency in this method.
            component.useCaseProvider = IndexedProvider(applyingFactory, 0)
            return component
        }
    }
}
