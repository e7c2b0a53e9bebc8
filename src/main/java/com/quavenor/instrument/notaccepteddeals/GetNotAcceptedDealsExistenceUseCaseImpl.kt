/*
 * Exposes a stream derived from the "not-accept-deals" feature flag. The factory method gathers
 * four dependencies from application-level providers reached through a Context. invoke maps each
 * flag emission to an inner stream, drops the previous inner stream, and suppresses consecutive
 * equal results.
 */
package com.quavenor.instrument.notaccepteddeals

import android.content.Context


import annotations.FactoryMethod

import app.ApplicationProvider

import le.AppContextFactory
import com.quavenor.asset.manager.QuotesManager
import com.quavenor.core.manager.TimeManager
import components.DelegateIdValue

import features.FeaturesProvider


import quoting.PrefsStoreFactory



import tabinfo.TabInfoProvider
import usecases.GetNotAcceptedDealsExistenceUseCase

internal class GetNotAcceptedDealsExistenceUseCaseImpl(
    val tabInfoProvider: TabInfoProvider,
    val features: FeaturesProvider,
    val timeServer: TimeManager,
    val quotes: QuotesManager,
) : GetNotAcceptedDealsExistenceUseCase {
    companion object {
        /**
         * Core dependencies and the app component come straight from the context; quotes come from
         * a store built on that component, and tabInfoProvider from a DelegateIdValue lookup on
         * the same component.
         */
        @FactoryMethod
        fun create(context: Context): GetNotAcceptedDealsExistenceUseCaseImpl {
            val coreDependencies = AppContextFactory.fromContext(context)
            val appComponent = ApplicationProvider.fromContext(context)
            val assetDependencies = PrefsStoreFactory.fromComponent(appComponent)

            return GetNotAcceptedDealsExistenceUseCaseImpl(
                tabInfoProvider = DelegateIdValue.fromComponent(appComponent).tabInfoProvider(),
                features = coreDependencies.features(),
                timeServer = coreDependencies.timeServer(),
                quotes = assetDependencies.quotes()
            )
        }
    }

    // The feature flag stream is switched to the stream built by the use case's lambda
    override fun invoke() =
        features.observeFeature("not-accept-deals")
            .switchMap { feature -> notAcceptedDeals(feature) }
            .distinctUntilChanged()
}
