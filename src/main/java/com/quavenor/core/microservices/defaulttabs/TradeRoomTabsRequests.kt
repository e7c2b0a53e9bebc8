/*
 * Requests the tab list over the bus as a "get-tabs" call and parses the reply into a list of
 * PopularAssets through TABS_TYPE.
 */
package com.quavenor.core.microservices.defaulttabs

import com.google.gson.reflect.TypeToken
import com.quavenor.core.microservices.topassets.response.PopularAssets
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.compat.buildRequest
import com.quavenor.core.connect.compat.BusRequestFactory
import io.reactivex.Single

interface TradeRoomTabsRequests {

    companion object Impl : TradeRoomTabsRequests {
        fun getTabs(): Single<List<PopularAssets>> =
            (CoreServices.requests() as BusRequestFactory).buildRequest<List<PopularAssets>>("get-tabs", TABS_TYPE).exec()

        /**
         * The anonymous TypeToken subclass keeps the List element type for the parser, which
         * erasure would otherwise drop.
         */
        private val TABS_TYPE = object : TypeToken<List<PopularAssets>>() {}.type
    }
}
