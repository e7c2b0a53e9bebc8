package app.shared.core.microservices.pricing.response

/** [com.quavenor.core.microservices.pricing.response.BuybackPercent] under the name the pricing requests import. */
typealias BuybackPercent = com.quavenor.core.microservices.pricing.response.BuybackPercent
