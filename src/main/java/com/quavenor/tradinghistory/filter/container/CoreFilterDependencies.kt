package com.quavenor.tradinghistory.filter.container

import com.quavenor.config.Config
import le.CoreDependencies

/** The app's build settings. */
internal fun CoreDependencies.configProvider(): Config = Config.instance
