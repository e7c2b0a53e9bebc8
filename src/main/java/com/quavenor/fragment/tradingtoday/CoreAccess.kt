package com.quavenor.fragment.tradingtoday

import com.quavenor.core.Core
import time.TimeServer

/** The server clock of the core. */
internal fun Core.timeServer(): TimeServer = timeManager()
