package assetsearch

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset

/** The asset [assetId] of [type] in the assets of every type; null when absent, or when it is suspended unless [includeSuspended]. */
fun findAsset(assets: Map<InstrumentType, List<Asset>>, type: InstrumentType, assetId: Int, includeSuspended: Boolean): Asset? =
    assets[type]?.firstOrNull { it.assetId == assetId }?.takeIf { includeSuspended || !it.isSuspended }
