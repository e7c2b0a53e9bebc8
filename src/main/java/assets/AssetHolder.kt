package assets

import com.quavenor.core.microservices.trading.response.asset.Asset

/** Something that carries an asset: an instrument, a tab, an instrument screen's state. */
interface AssetHolder {
    val asset: Asset
}
