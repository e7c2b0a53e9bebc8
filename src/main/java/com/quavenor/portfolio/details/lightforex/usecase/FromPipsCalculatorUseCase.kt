package com.quavenor.portfolio.details.lightforex.usecase

/** The stream source [GetPnlUseCaseImpl] is built with (its graph, LFDetailsComponent, hands it in). */
interface FromPipsCalculatorUseCase
