package com.quavenor.core.features.marginal

import com.quavenor.core.microservices.trading.response.asset.Asset

/** Decimal places of margin assets' prices. */
object MarginalExpiry {

    /** Decimals a price of [asset] is shown with: its minor units. */
    @JvmStatic
    fun precision(asset: Asset): Int = asset.minorUnits

    /** Decimals a price of [asset] is compared with. */
    @JvmStatic
    fun pricePrecision(asset: Asset): Int = asset.minorUnits

    /** Decimals of an expiration level of [asset]. */
    @JvmStatic
    fun expiryPrecision(asset: Asset): Int = asset.minorUnits

    /** The precisions of [asset]'s prices: the same rules serve every asset. */
    @JvmStatic
    fun fromAsset(@Suppress("UNUSED_PARAMETER") asset: Asset): MarginalExpiry = this
}

/** Decimals a price of [asset] is shown with ([MarginalExpiry.precision]). */
fun assetPrecision(asset: Asset): Int = MarginalExpiry.precision(asset)
