package assets

import com.quavenor.core.microservices.trading.response.asset.Asset

/** The names assets are shown under. */
object AssetNames {

    /** The asset's name, or its ticker when it has none. */
    @JvmStatic
    fun displayName(asset: Asset): String = asset.displayName()
}
