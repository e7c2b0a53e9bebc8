package com.quavenor.core.microservices.trading.response.asset

import com.quavenor.core.data.model.InstrumentType

/** Something that carries an asset (an instrument, a tab...). */
typealias HasAsset = assets.AssetHolder

/** The instrument type of the carried asset. */
val HasAsset.instrumentType: InstrumentType
    get() = asset.instrumentType
