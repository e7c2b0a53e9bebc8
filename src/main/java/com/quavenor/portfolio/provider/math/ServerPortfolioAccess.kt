package com.quavenor.portfolio.provider.math

import com.quavenor.core.Core
import com.quavenor.portfolio.server.ServerPortfolio

/** The portfolio service's streams, as the maths read them. */
internal fun Core.portfolioManager(): ServerPortfolio = ServerPortfolio.instance
