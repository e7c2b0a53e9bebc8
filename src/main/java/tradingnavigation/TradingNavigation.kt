package tradingnavigation

import com.quavenor.core.data.model.InstrumentType

/** The screens a deal panel opens: the instrument's details and the trading settings. */
interface TradingNavigation {
    fun openInstrumentDetails(instrumentType: InstrumentType)

    fun openTradingSettings()
}
