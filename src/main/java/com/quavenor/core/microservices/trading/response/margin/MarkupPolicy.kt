package com.quavenor.core.microservices.trading.response.margin

/** [com.quavenor.core.microservices.marginengine.response.MarkupPolicy] under the trading package. */
typealias MarkupPolicy = com.quavenor.core.microservices.marginengine.response.MarkupPolicy
