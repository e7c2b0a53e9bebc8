package com.quavenor.core

import com.quavenor.core.microservices.trading.response.asset.Asset
import io.reactivex.Completable

interface ITradeRoomRouter {
    fun navigateToAsset(asset: Asset): Completable

    companion object {

        /**
         * Must be set through `init` before use, or access throws.
         */
        internal lateinit var router: ITradeRoomRouter

        fun init(r: ITradeRoomRouter) {
            router = r
        }

        /** The trade room switched to [asset] (nothing to do while no trade room has set its router). */
        fun openAsset(asset: Asset): Completable =
            if (::router.isInitialized) router.navigateToAsset(asset) else Completable.complete()
    }
}
