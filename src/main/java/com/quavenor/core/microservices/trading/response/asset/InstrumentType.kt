package com.quavenor.core.microservices.trading.response.asset

/** [com.quavenor.core.data.model.InstrumentType] under the asset package. */
typealias InstrumentType = com.quavenor.core.data.model.InstrumentType
