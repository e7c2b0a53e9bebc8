package com.quavenor.core.microservices.trading.response.margin

/** [com.quavenor.core.microservices.marginengine.response.MarginInstrumentData] under the trading package. */
typealias MarginInstrumentData = com.quavenor.core.microservices.marginengine.response.MarginInstrumentData
