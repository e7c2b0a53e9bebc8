package com.quavenor.asset.repository

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.topassets.response.TopAsset
import io.reactivex.Flowable

/** The top assets of an instrument type by asset id: the current map, then each update. */
interface TopAssetsRepository {
    fun getTopAssets(instrumentType: InstrumentType): Flowable<Map<Int, TopAsset>>
}
