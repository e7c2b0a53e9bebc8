/*
 * Holds the instrument and asset type filters for an asset request, builds them from a category or
 * from instrument params, and renders them as a query fragment; the SerializedName keys set the
 * Gson field names.
 */
package com.quavenor.asset.mediators

import android.os.Parcelable
import com.quavenor.asset.model.AssetCategoryType
import com.quavenor.asset.model.BondsCategory
import com.quavenor.asset.model.CommoditiesCategory
import com.quavenor.asset.model.EtfCategory
import com.quavenor.asset.model.IndicesCategory
import com.quavenor.asset.model.StocksCategory
import com.quavenor.core.data.model.AssetType
import com.quavenor.core.data.model.InstrumentType
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import params.InstrumentParams

@Parcelize
data class AssetParams(
    @SerializedName("instrumentTypes")
    private val instrumentTypes: List<InstrumentType>,
    @SerializedName("activeTypes")
    private val assetTypes: List<AssetType>? = null,
) : Parcelable {

    companion object {
        /**
         * Each of the five named categories adds one asset type; any other category leaves
         * assetTypes null.
         */
        fun from(categoryType: AssetCategoryType) = when (categoryType) {
            StocksCategory -> AssetParams(categoryType.instrumentTypes, listOf(AssetType.M_STOCK))
            EtfCategory -> AssetParams(categoryType.instrumentTypes, listOf(AssetType.M_ETF))
            IndicesCategory -> AssetParams(categoryType.instrumentTypes, listOf(AssetType.M_INDEX))
            BondsCategory -> AssetParams(categoryType.instrumentTypes, listOf(AssetType.M_BOND))
            CommoditiesCategory -> AssetParams(categoryType.instrumentTypes, listOf(AssetType.M_COMMODITY))
            else -> AssetParams(categoryType.instrumentTypes)
        }

        /**
         * Asset types are never set here, so the actives part renders empty.
         */
        fun from(params: InstrumentParams) = AssetParams(params.instrumentTypes)
    }
    val toQueryString: String
    get() {
        // Sorting makes the text independent of list order: server values y, x give
        // "instruments[x, y]," because joinToString separates entries with a comma and a space.
        val instruments = instrumentTypes
            .map { it.serverValue }
            .sorted()
            .joinToString(prefix = "instruments[", postfix = "],")

        val actives = (assetTypes.orEmpty())
            .map { it.serverValue }
            .sorted()
            .joinToString(prefix = "actives[", postfix = "]")

        // The trailing comma from instruments separates the two parts, e.g.
        // "instruments[x],actives[]" when assetTypes is null.
        return instruments + actives
    }

}
