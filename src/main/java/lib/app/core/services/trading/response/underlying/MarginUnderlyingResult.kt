package lib.app.core.services.trading.response.underlying

/** The margin underlying list: [com.quavenor.core.microservices.trading.response.margin.MarginUnderlyingResult]. */
typealias MarginUnderlyingResult = com.quavenor.core.microservices.trading.response.margin.MarginUnderlyingResult
