package tradingservices

import com.quavenor.core.microservices.trading.TradingMicroService

/** FX options: commands go to the "trading-fx-option" microservice. */
class FxMicroService : TradingMicroService {
    override fun getOptionMs(): String = "trading-fx-option"
}
