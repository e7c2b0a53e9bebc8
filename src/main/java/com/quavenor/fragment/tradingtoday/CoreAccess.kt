package com.quavenor.fragment.tradingtoday

import com.quavenor.core.Core
import com.quavenor.core.manager.TimeManager

/** The core set up at the start (Java-style access to [Core.instance]). */
internal fun Core.Companion.getInstance(): Core = Core.instance

/** The server clock of the core. */
internal fun Core.timeServer(): TimeManager = timeManager()
