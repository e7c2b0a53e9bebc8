package com.quavenor.tpsl.isolated.usecases

import com.quavenor.portfolio.PortfolioManager
import javax.inject.Provider
import tpsl.MarginTpslChangeLimitUseCase
import tpslapi.TpslServices

/** Changes the limits of isolated-margin deals on the server. */
class IsolatedTpslUseCase(
    private val portfolio: Provider<PortfolioManager>,
    val changeLimit: MarginTpslChangeLimitUseCase = TpslServices.current().changeLimit,
)
