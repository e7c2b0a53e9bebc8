package assets

import com.quavenor.core.microservices.trading.response.asset.Asset

/** The name the asset is shown under: its name, or its ticker when it has none. */
fun Asset.displayName(): String = assetName.ifEmpty { ticker }
