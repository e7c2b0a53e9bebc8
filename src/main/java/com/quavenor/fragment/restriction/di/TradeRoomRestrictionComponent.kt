/*
 * Builds a TradeRoomRestrictionComponent by hand. It resolves the core dependencies from the
 * application context and wraps them in providers. It then combines those providers into a
 * RestrictionNoticeFactory and stores that factory, memoized, on a new component.
 */
package com.quavenor.fragment.restriction.di

import android.content.Context
import az.BenefitItem
import com.quavenor.fragment.restriction.analytics.TradeRoomRestrictionAnalyticsProvider
import app.ApplicationProvider
import dagger.internal.DoubleCheck
import ed.RestrictionNoticeFactory
import le.CoreDependencies
import le.AppContextFactoryResolver
import sp.RestrictionNoticeFactoryProvider
import sp.TradeRoomRestrictionComponentImpl

interface TradeRoomRestrictionComponent {
    companion object {
        /**
         * Each call builds a fresh graph and component, so nothing is shared between calls.
         * Callers that want one instance must keep the result.
         */
        fun get(ctx: Context): TradeRoomRestrictionComponent {
            val coreDependencies: CoreDependencies =
                AppContextFactoryResolver.resolve(ApplicationProvider.obtain(ctx))
            val fragmentCoreGraph = TradeRoomRestrictionComponentImpl()
            val noticeInputProvider = TradeRoomRestrictionComponentImpl.NoticeFactoryInputProvider(coreDependencies)
            val analyticsProvider = TradeRoomRestrictionComponentImpl.AnalyticsProvider(coreDependencies)
            val restrictionAnalyticsProvider = TradeRoomRestrictionAnalyticsProvider(analyticsProvider, 0)
            val wrappedInputProvider = TradeRoomRestrictionComponentImpl.WrappedInputProvider(coreDependencies)
            val benefitItem = BenefitItem(wrappedInputProvider, 3)
            // DoubleCheck.provider memoizes benefitItem, so its value is created at most once
            // within this graph.
            val providerWrapper = DoubleCheck.provider(benefitItem)
            val noticeFactory = RestrictionNoticeFactory(
                noticeInputProvider,
                restrictionAnalyticsProvider,
                providerWrapper
            )
            // The factory reaches the component only through this field. The field is also
            // memoized, and it is assigned before the component is returned.
            fragmentCoreGraph.noticeFactoryProvider = DoubleCheck.provider(RestrictionNoticeFactoryProvider(noticeFactory))
            return fragmentCoreGraph
        }
    }
}
