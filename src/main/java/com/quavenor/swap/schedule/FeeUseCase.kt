package com.quavenor.swap.schedule

import com.quavenor.core.microservices.trading.response.asset.Asset
import io.reactivex.Flowable

/** The overnight-fee data of [Asset] for a position of an amount at a leverage in one direction. */
internal interface FeeUseCase {
    fun createFeeDataStream(asset: Asset, leverage: Int, amount: Double, isLong: Boolean, expirationSize: Long?): Flowable<SwapFeeData>
}
