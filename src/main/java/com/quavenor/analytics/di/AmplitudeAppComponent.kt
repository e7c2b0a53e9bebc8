/*
 * Exposes the analytics dependencies through an interface whose companion builds the generated
 * implementation from a CoreDependencies instance. Four providers wrap that instance and feed one
 * OrderInfoMapper. The mapper is wrapped in Dagger's DoubleCheck.provider and stored on the
 * component before it is returned.
 */
package com.quavenor.analytics.di

import amplitude.AmplitudeAppComponentImpl

import com.quavenor.analytics.AnalyticsDependencies
import com.quavenor.analytics.OrderInfoMapper

import le.CoreDependencies

import dagger.internal.DoubleCheck

interface AmplitudeAppComponent : AnalyticsDependencies {
    companion object {
        // Builds the generated component by hand, wiring each core dependency provider.
        fun get(coreDependencies: CoreDependencies): AmplitudeAppComponent {
            val component = AmplitudeAppComponentImpl()
            val userProvider = AmplitudeAppComponentImpl.UserProvider(coreDependencies)
            val balanceProvider = AmplitudeAppComponentImpl.BalanceProvider(coreDependencies)
            val configProvider = AmplitudeAppComponentImpl.ConfigProvider(coreDependencies)
            val analyticsProvider = AmplitudeAppComponentImpl.AnalyticsProvider(coreDependencies)
            // DoubleCheck.provider memoizes, so each later get on this provider yields the same
            // value.
            component.orderInfoMapperProvider = DoubleCheck.provider(
                OrderInfoMapper(userProvider, balanceProvider, configProvider, analyticsProvider)
            )
            return component
        }
    }
}
