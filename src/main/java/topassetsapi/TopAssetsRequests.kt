package topassetsapi

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.topassets.response.PopularAssets
import com.quavenor.core.microservices.topassets.response.TopAsset
import io.reactivex.Flowable
import io.reactivex.Single

/** The top-assets service: popular assets, top assets by type and their updates, for all users or one user group. */
interface TopAssetsRequests {
    fun getPopularAssets(type: String): Single<List<PopularAssets>>

    fun getTopAssets(instrumentType: InstrumentType): Single<Map<Int, TopAsset>>

    fun observeTopAssetUpdates(instrumentType: InstrumentType): Flowable<Map<Int, TopAsset>>

    fun getTopAssetsForGroup(instrumentType: InstrumentType, userGroupId: Long): Single<Map<Int, TopAsset>>

    fun observeTopAssetUpdatesForGroup(instrumentType: InstrumentType, userGroupId: Long): Flowable<Map<Int, TopAsset>>
}
