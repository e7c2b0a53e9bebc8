package updates

import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration

/** The expirations loaded for [instrument]. */
class ExpirationsResult<T>(val instrument: T, val expirations: List<TradingExpiration>)
