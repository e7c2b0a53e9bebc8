package app.shared.core.microservices.trading.option

/** [com.quavenor.core.microservices.trading.response.OptionQuote] under the name the pricing requests import. */
typealias OptionQuote = com.quavenor.core.microservices.trading.response.OptionQuote
