package tradingservices

import com.quavenor.core.microservices.trading.TradingMicroService

/** Margin crypto: commands go to the "marginal-crypto" microservice. */
class MarginCryptoMicroService : TradingMicroService {
    override fun getOptionMs(): String = "marginal-crypto"
}
