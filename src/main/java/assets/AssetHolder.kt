package assets

import com.quavenor.core.microservices.trading.response.asset.Asset

/** Something that belongs to one asset (a tab, an instrument). */
interface AssetHolder {
    val asset: Asset
}
