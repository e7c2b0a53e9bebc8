package com.quavenor.core.microservices.trading.response.margin

/** [com.quavenor.core.microservices.marginengine.response.StopLevels] under the trading package. */
typealias StopLevels = com.quavenor.core.microservices.marginengine.response.StopLevels
