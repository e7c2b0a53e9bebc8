package formatter

import assets.displayName
import com.quavenor.core.microservices.trading.response.asset.Asset

/** The name lines an asset is shown with. */
object AssetNameFormatter {

    /** The asset's name, or its ticker when it has none. */
    @JvmStatic
    fun formatName(asset: Asset): String = asset.displayName()

    /** The line under the name: the ticker when the name is shown above it, else nothing. */
    @JvmStatic
    fun formatSubtitle(asset: Asset): String = if (asset.assetName.isEmpty()) "" else asset.ticker
}
