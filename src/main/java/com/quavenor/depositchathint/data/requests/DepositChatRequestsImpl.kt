/*
 * Exposes the chat popup-triggered bus event as a Flowable of parsed DepositChatHintResponse
 * objects.
 */
package com.quavenor.depositchathint.data.requests

import com.quavenor.core.connect.compat.BusEventFactory
import chathintrequests.DepositChatRequests
import com.quavenor.core.CoreServices
import io.reactivex.Flowable

class DepositChatRequestsImpl : DepositChatRequests {

    override fun observePopupTriggered(): Flowable<DepositChatHintResponse> {
        // Casts the core event factory to BusEventFactory, which throws ClassCastException for any
        // other type, and pins the event version to 1.0 before building.
        return (CoreServices.events() as BusEventFactory)
            .create(DepositChatHintResponse::class.java, "chat-message-popup-triggered").apply {
                version = "1.0"
            }.build()
    }
}
