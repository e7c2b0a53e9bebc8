package com.quavenor.portfolio.provider.open

import com.quavenor.core.Core
import com.quavenor.portfolio.server.ServerPortfolio

/** The portfolio service's streams, as the open positions read them. */
internal fun Core.portfolioManager(): ServerPortfolio = ServerPortfolio.instance
