package com.quavenor.portfolio

import com.quavenor.core.data.model.AssetType
import com.quavenor.core.data.model.InstrumentType

/** The instrument type an asset of this kind is traded as: options by their kind, the margin kinds as CFDs. */
internal fun AssetType.toInstrumentType(): InstrumentType = when (this) {
    AssetType.TURBO -> InstrumentType.TURBO_INSTRUMENT
    AssetType.BINARY -> InstrumentType.BINARY_INSTRUMENT
    AssetType.M_STOCK, AssetType.M_ETF, AssetType.M_INDEX, AssetType.M_BOND, AssetType.M_COMMODITY -> InstrumentType.MARGIN_CFD_INSTRUMENT
    AssetType.UNKNOWN -> InstrumentType.UNKNOWN
}
