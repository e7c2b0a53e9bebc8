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
    }
}
