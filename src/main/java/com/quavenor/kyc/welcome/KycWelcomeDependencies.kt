package com.quavenor.kyc.welcome

import app.AppComponent
import app.component
import com.quavenor.kyc.KycProvider
import features.FeaturesProvider
import javax.inject.Provider
import n7.TradeRoomDependencies

/** The dependency sets the app's modules lend each other, by type. */
internal class DependencyRegistry {
    private val providers = mutableMapOf<Class<*>, Provider<*>>(
        TradeRoomDependencies::class.java to Provider<TradeRoomDependencies> {
            object : TradeRoomDependencies {
                override fun kycProvider(): KycProvider = KycProvider.instance
            }
        }
    )

    fun find(type: Class<*>): Provider<*>? = providers[type]
}

/** The app-wide [DependencyRegistry]. */
internal fun AppComponent.dependencyRegistry(): DependencyRegistry = component { DependencyRegistry() }

/** Flag [name], now and on each change. */
internal fun FeaturesProvider.observe(name: String) = observeEnabled(name)
