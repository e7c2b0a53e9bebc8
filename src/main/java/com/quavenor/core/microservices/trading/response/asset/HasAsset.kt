package com.quavenor.core.microservices.trading.response.asset

import assets.AssetHolder
import com.quavenor.core.data.model.InstrumentType

/** The instrument type of the carried asset. */
val AssetHolder.instrumentType: InstrumentType
    get() = asset.instrumentType
