package candles

/** Which history candles: [com.quavenor.core.microservices.quoteshistory.response.CandlesKey]. */
typealias CandlesKey = com.quavenor.core.microservices.quoteshistory.response.CandlesKey
