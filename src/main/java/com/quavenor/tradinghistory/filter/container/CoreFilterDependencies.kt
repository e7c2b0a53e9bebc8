package com.quavenor.tradinghistory.filter.container

import com.quavenor.config.Config
import com.quavenor.core.CoreServices
import com.quavenor.core.IQAccount
import features.FeaturesProvider
import le.CoreDependencies

/** The server's feature toggles. */
internal fun CoreDependencies.featuresProvider(): FeaturesProvider = CoreServices.features()

/** The signed-in account. */
internal val CoreDependencies.account: IQAccount get() = CoreServices.account()

/** The app's build settings. */
internal fun CoreDependencies.configProvider(): Config = Config.instance
