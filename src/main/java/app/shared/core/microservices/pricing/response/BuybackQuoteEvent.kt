package app.shared.core.microservices.pricing.response

/** [com.quavenor.core.microservices.pricing.response.BuybackQuoteEvent] under the name the pricing requests import. */
typealias BuybackQuoteEvent = com.quavenor.core.microservices.pricing.response.BuybackQuoteEvent
