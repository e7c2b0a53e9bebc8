package assets

import com.quavenor.core.features.marginal.MarginalExpiry

/** The expiry state of the asset a quantity editor is open for. */
class AssetStateHolder(val expiry: MarginalExpiry)
