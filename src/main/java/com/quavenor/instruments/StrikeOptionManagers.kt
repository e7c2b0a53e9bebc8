package com.quavenor.instruments

import assets.AssetManager
import com.quavenor.core.manager.TimeManager
import com.quavenor.portfolio.PortfolioManager
import repository.OptionInstrumentRepository

/** The digital options' manager. */
class DigitalOptionManager(
    portfolio: PortfolioManager,
    optionInstrumentRepository: OptionInstrumentRepository,
    assetManager: AssetManager,
    timeServer: TimeManager
) : StrikeOptionManager(portfolio, StrikeOptionPlugin.Digital, optionInstrumentRepository, assetManager, timeServer)

/** The FX options' manager. */
class FxOptionManager(
    portfolio: PortfolioManager,
    optionInstrumentRepository: OptionInstrumentRepository,
    assetManager: AssetManager,
    timeServer: TimeManager
) : StrikeOptionManager(portfolio, StrikeOptionPlugin.Fx, optionInstrumentRepository, assetManager, timeServer)
