package assets

import com.quavenor.core.microservices.trading.response.asset.Asset

<<<<<<< HEAD
/** Something that carries an asset: an instrument, a tab, an instrument screen's state. */
=======
/** Something that carries one asset: an instrument, a tab, a panel state. */
>>>>>>> main
interface AssetHolder {
    val asset: Asset
}
