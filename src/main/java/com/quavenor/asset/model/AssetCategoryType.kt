package com.quavenor.asset.model

import com.quavenor.core.data.model.AssetType
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset

/**
 * A category of assets: the instrument types whose assets it holds, narrowed to one margin asset
 * type ([assetType]).
 */
sealed class AssetCategoryType(val instrumentTypes: List<InstrumentType>, private val assetType: AssetType) {

    /** True when [asset] of [instrumentType] belongs to this category. */
    private fun contains(instrumentType: InstrumentType, asset: Asset): Boolean =
        instrumentType in instrumentTypes && asset.assetType == assetType

    companion object {
        private val all: List<AssetCategoryType>
            get() = listOf(StocksCategory, EtfCategory, IndicesCategory, BondsCategory, CommoditiesCategory)

        /**
         * A function that counts, per category, the assets (keyed by instrument type, then by id)
         * that [counts] accepts.
         */
        fun createCounter(counts: (Asset) -> Boolean): (Map<InstrumentType, Map<Int, Asset>>) -> Map<AssetCategoryType, Int> =
            { assets ->
                all.associateWith { category ->
                    assets.entries.sumOf { (instrumentType, byId) ->
                        byId.values.count { category.contains(instrumentType, it) && counts(it) }
                    }
                }
            }
    }
}

object StocksCategory : AssetCategoryType(listOf(InstrumentType.MARGIN_CFD_INSTRUMENT), AssetType.M_STOCK)

object EtfCategory : AssetCategoryType(listOf(InstrumentType.MARGIN_CFD_INSTRUMENT), AssetType.M_ETF)

object IndicesCategory : AssetCategoryType(listOf(InstrumentType.MARGIN_CFD_INSTRUMENT), AssetType.M_INDEX)

object BondsCategory : AssetCategoryType(listOf(InstrumentType.MARGIN_CFD_INSTRUMENT), AssetType.M_BOND)

object CommoditiesCategory : AssetCategoryType(listOf(InstrumentType.MARGIN_CFD_INSTRUMENT), AssetType.M_COMMODITY)
