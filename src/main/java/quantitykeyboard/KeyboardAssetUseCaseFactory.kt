package quantitykeyboard

import assets.AssetManager
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import io.reactivex.Maybe
import javax.inject.Provider

/** The keyboard's asset: asset [assetId] of [instrumentType] from the asset manager (empty when it has none). */
class KeyboardAssetUseCaseFactory(
    private val assets: Provider<AssetManager>,
    private val assetId: Provider<Int>,
    private val instrumentType: Provider<InstrumentType>
) : Provider<Maybe<Asset>> {
    override fun get(): Maybe<Asset> = assets.get().getAsset(assetId.get(), instrumentType.get())
}
