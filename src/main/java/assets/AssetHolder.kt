package assets

import com.quavenor.core.microservices.trading.response.asset.Asset

/** Something that carries one asset: an instrument, a tab, a panel state. */
interface AssetHolder {
    val asset: Asset
}
