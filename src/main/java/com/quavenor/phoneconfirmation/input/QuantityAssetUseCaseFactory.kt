package com.quavenor.phoneconfirmation.input

import assets.AssetManager
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import io.reactivex.Maybe
import javax.inject.Provider

/** The quantity block's asset: asset [assetId] of [instrumentType] from the asset manager. */
class QuantityAssetUseCaseFactory(
    private val assetId: Provider<Int>,
    private val instrumentType: Provider<InstrumentType>,
    private val assets: Provider<AssetManager>
) : Provider<Maybe<Asset>> {
    override fun get(): Maybe<Asset> = assets.get().getAsset(assetId.get(), instrumentType.get())
}
