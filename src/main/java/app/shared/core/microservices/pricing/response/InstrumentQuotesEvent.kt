package app.shared.core.microservices.pricing.response

/** [com.quavenor.core.microservices.pricing.response.InstrumentQuotesEvent] under the name the pricing requests import. */
typealias InstrumentQuotesEvent = com.quavenor.core.microservices.pricing.response.InstrumentQuotesEvent
