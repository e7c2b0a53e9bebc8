/*
 * Loads the chat state for one room from three requests: ban status, the user's trading volume and
 * the room's required trading volume. Their results are zipped into one ChatState.
 */
package com.quavenor.chat.repository

import com.quavenor.chat.ChatState
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.compat.BusRequestFactory as CompatConnection
import com.quavenor.core.microservices.chat.ChatRequests
import com.quavenor.core.microservices.chat.response.RequiredTradingVolume
import com.quavenor.core.microservices.useractivity.UserActivityRequests
import com.quavenor.core.rx.RxSchedulers
import io.reactivex.Single
import io.reactivex.functions.Function3 as RxFunction3

internal class StateRepositoryLoadState2(private val roomId: String) : (Boolean) -> Single<ChatState> {

    override fun invoke(it: Boolean): Single<ChatState> {
        // A room id that is not a number gives an empty list, so room_ids is sent empty.
        val roomIds = listOf(roomId).mapNotNull { it.toLongOrNull() }

        val bans = ChatRequests.requestBanStatus()
        val stats = UserActivityRequests.requestTradingVolume()
        val request = (CoreServices.connection() as CompatConnection)
            .typedRequest<List<RequiredTradingVolume>>(
                "get-chat-required-trading-volume",
                ChatRequests.requiredTradingVolumesType
            )
        request.version = "2.0"
        request.addParam(roomIds.toLongArray(), "room_ids")
        val requiredTradingVolume = request.build()

        // Emits only after all three requests succeed, and any single failure fails the whole
        // result. Subscription happens on the background scheduler.
        return Single.zip(bans, stats, requiredTradingVolume, RxFunction3(StateRepositoryLoadStateImpl1()::invoke))
            .subscribeOn(RxSchedulers.bg)
    }

}
