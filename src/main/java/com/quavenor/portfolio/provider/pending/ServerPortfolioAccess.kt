package com.quavenor.portfolio.provider.pending

import com.quavenor.app.IQApp
import com.quavenor.portfolio.server.ServerPortfolio

/** The portfolio service's streams, as the pending orders read them. */
internal fun IQApp.getPortfolioManager(): ServerPortfolio = ServerPortfolio.instance
