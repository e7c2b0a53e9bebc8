package com.quavenor.fragment.tradingtoday

import com.quavenor.core.Core
import com.quavenor.core.manager.TimeManager

/** The server clock of the core. */
internal fun Core.timeServer(): TimeManager = timeManager()
